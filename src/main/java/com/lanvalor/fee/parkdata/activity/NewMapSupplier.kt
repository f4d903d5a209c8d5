/*
 * Function object that returns a new, empty insertion-ordered LinkedHashMap on every call.
 */
package com.lanvalor.fee.parkdata.activity

private object NewMapSupplier : () -> MutableMap<String, String> {
    override fun invoke(): MutableMap<String, String> = LinkedHashMap<String, String>()
}
