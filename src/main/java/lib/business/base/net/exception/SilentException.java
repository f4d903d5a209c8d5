package lib.business.base.net.exception;

/** A failure that is shown to nobody. */
public class SilentException extends RuntimeException {
}
