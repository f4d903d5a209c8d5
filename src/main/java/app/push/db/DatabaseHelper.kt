/*
 * Opens park.db through ORMLite at version 9 and keeps a single message table mapped from
 * BaseMessageEntity. The shared helper is built lazily from AppGlobal.application, and
 * getCachedDao caches DAOs under caller-chosen string keys. onCreate builds the table on a fresh
 * database. onUpgrade runs every step from the old version up to the latest. Steps 8 and 9 drop
 * the table and call onCreate again, so message rows do not survive an upgrade from any version
 * below 9. Each SQL failure in create or upgrade is logged and not rethrown.
 */
package app.push.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.fee.config.AppGlobal
import app.log.Logger
import com.lanvalor.busineeslib.network.bean.BaseMessageEntity
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import java.sql.SQLException

class DatabaseHelper private constructor(context: Context) : OrmLiteSqliteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    /**
     * The cache is keyed by string, not by class. Two keys for the same entity class hold separate
     * entries.
     */
    private val daos: MutableMap<String, Dao<*, *>?>

    @Synchronized
    @Throws(SQLException::class)
    fun getCachedDao(clazz: Class<*>?, daoKey: String): Dao<*, *>? {
        var dao: Dao<*, *>? = null
        if (daos.containsKey(daoKey)) {
            dao = daos[daoKey]
        }
        if (dao == null) {
            dao = super.getDao(clazz)
            daos[daoKey] = dao
        }
        return dao
    }

    /**
     * This runs when the file is first created and again from steps 8 and 9 after their drop. A
     * failure is only logged, so the database can open without the message table.
     */
    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        try {
            upgradeToVision2Connection(connectionSource)
            TableUtils.createTable(connectionSource, BaseMessageEntity::class.java)
            Logger.log(TAG, "创建createTable")
        } catch (e: SQLException) {
            Logger.log(TAG, "创建失败=" + e.message)
        }
    }

    override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
        // Each branch lists the remaining steps in order, starting at the old version. For
        // example, oldVersion 6 runs steps 7, 8 and 9. There is no step 5, so branch 5 starts at
        // step 6. An old version of 9 or more matches no branch and nothing runs. Steps 7, 8 and 9
        // also check the version range themselves.
        when (oldVersion) {
            1 -> {
                upgradeToVision2Connection(connectionSource)
                upgradeToVision2Schema(oldVersion, newVersion)
                upgradeToVision3(oldVersion, newVersion)
                upgradeToVision4(oldVersion, newVersion)
                upgradeToVision6(oldVersion, newVersion)
                upgradeToVision7(oldVersion, newVersion)
                upgradeToVision8(database, oldVersion, newVersion)
                upgradeToVision9(database, oldVersion, newVersion)
            }
            2 -> {
                upgradeToVision2Schema(oldVersion, newVersion)
                upgradeToVision3(oldVersion, newVersion)
                upgradeToVision4(oldVersion, newVersion)
                upgradeToVision6(oldVersion, newVersion)
                upgradeToVision7(oldVersion, newVersion)
                upgradeToVision8(database, oldVersion, newVersion)
                upgradeToVision9(database, oldVersion, newVersion)
            }
            3 -> {
                upgradeToVision3(oldVersion, newVersion)
                upgradeToVision4(oldVersion, newVersion)
                upgradeToVision6(oldVersion, newVersion)
                upgradeToVision7(oldVersion, newVersion)
                upgradeToVision8(database, oldVersion, newVersion)
                upgradeToVision9(database, oldVersion, newVersion)
            }
            4 -> {
                upgradeToVision4(oldVersion, newVersion)
                upgradeToVision6(oldVersion, newVersion)
                upgradeToVision7(oldVersion, newVersion)
                upgradeToVision8(database, oldVersion, newVersion)
                upgradeToVision9(database, oldVersion, newVersion)
            }
            5 -> {
                upgradeToVision6(oldVersion, newVersion)
                upgradeToVision7(oldVersion, newVersion)
                upgradeToVision8(database, oldVersion, newVersion)
                upgradeToVision9(database, oldVersion, newVersion)
            }
            6 -> {
                upgradeToVision7(oldVersion, newVersion)
                upgradeToVision8(database, oldVersion, newVersion)
                upgradeToVision9(database, oldVersion, newVersion)
            }
            7 -> {
                upgradeToVision8(database, oldVersion, newVersion)
                upgradeToVision9(database, oldVersion, newVersion)
            }
            8 -> {
                upgradeToVision9(database, oldVersion, newVersion)
            }
        }
    }

    private fun upgradeToVision2Connection(connectionSource: ConnectionSource) {
        Logger.log(TAG, "updateDb2Vision2")
    }

    /**
     * 新版本二
     */
    private fun upgradeToVision2Schema(oldVersion: Int, newVersion: Int) {
        Logger.log(TAG, "updateDb2Vision2")
    }

    private fun upgradeToVision3(oldVersion: Int, newVersion: Int) {}
    private fun upgradeToVision4(oldVersion: Int, newVersion: Int) {}
    /**
     * This runs without a version check. If the table already exists, the create fails and is only
     * logged.
     */
    private fun upgradeToVision6(oldVersion: Int, newVersion: Int) {
        try {
            Logger.log(TAG, "版本6，开始升级=")
            // connectionSource here is the helper's own property, not a parameter.
            TableUtils.createTable(connectionSource, BaseMessageEntity::class.java)
            Logger.log(TAG, "版本6，升级成功=" + null)
        } catch (e: SQLException) {
            Logger.log(TAG, "版本6，升级失败=" + e.message)
        }
    }

    private  fun upgradeToVision7(oldVersion: Int, newVersion: Int) {
        // Acts on any upgrade that crosses the 6→7 step, such as 6→9.
        if (oldVersion <= 6 && newVersion >= 7) {
            try {
                Logger.log(TAG, "版本7，开始升级=")
                // The DAO goes through the cache under KEY_MESSAGE_DAO, so later calls with the
                // same key reuse this instance.
                val baseMessageDao = getCachedDao(BaseMessageEntity::class.java,KEY_MESSAGE_DAO)
                baseMessageDao?.executeRawNoArgs("alter table  message ADD COLUMN  subType  varchar(50)")
                Logger.log(TAG, "版本7，升级成功=" + baseMessageDao)
            } catch (e: SQLException) {
                Logger.log(TAG, "版本7，升级失败=" + e.message)
            }
        }
    }

    // Drops and recreates the message table.
    private fun upgradeToVision8(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (oldVersion <= 7 && newVersion >= 8) {
            Logger.log(TAG, "版本7升级到版本8")
            try {
                // The true argument makes the drop ignore errors such as a missing table. onCreate
                // then rebuilds the table from the current entity definition.
                TableUtils.dropTable<BaseMessageEntity, String>(connectionSource, BaseMessageEntity::class.java, true)
                onCreate(database, connectionSource)
            } catch (e: SQLException) {
                Logger.log(TAG, "版本8，升级失败=" + e.message)
            }
        }
    }

    // Drops and recreates the message table.
    private fun upgradeToVision9(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any upgrade that crosses the 8→9 step drops and rebuilds the table.
        if (oldVersion <= 8 && newVersion >= 9) {
            Logger.log(TAG, "版本8升级到版本9")
            try {
                // From any version up to 7, steps 8 and 9 both run, so the table is dropped and
                // rebuilt twice.
                TableUtils.dropTable<BaseMessageEntity, String>(connectionSource, BaseMessageEntity::class.java, true)
                onCreate(database, connectionSource)
            } catch (e: SQLException) {
                Logger.log(TAG, "版本9，升级失败=" + e.message)
            }
        }
    }

    override fun close() {
        super.close()
        for (s in daos.keys) {
            val dao = daos[s]
        }
    }

    companion object {
        private const val TAG = "DatabaseHelper"
        private const val DATABASE_NAME = "park.db"
        /**
         * Raising this value needs a new step method and a call to it at the end of every branch
         * in onUpgrade.
         */
        private const val DATABASE_VERSION = 9
        const val ERRER_NUMBER = -1

        /**
         * Get the helper, possibly constructing it if necessary.
         */
        var instance: DatabaseHelper? = null
            /**
             * Built once on first read from AppGlobal.application, which must already be set; later
             * reads return the same helper.
             */
            @Synchronized
            get() {
                // The getter is already synchronized on the companion, so this inner block takes a
                // second lock on the class while the first is held.
                if (field == null) {
                    synchronized(DatabaseHelper::class.java) {
                        if (field == null) {
                            field = DatabaseHelper(AppGlobal.application)
                        }
                    }
                }
                return field
            }
            private set

        /**
         * This is a public var. Changing it changes which cache entry step 7 reads and fills.
         */
        var KEY_MESSAGE_DAO="KEY_MESSAGE_DAO"
    }

    init {
        // This runs at construction, so the map exists before any getCachedDao call can reach it.
        daos = HashMap()
    }
}
