package lib.business.base.mvp.callback;

/** What ResponseSubscriber is handed with its context: the view that made the request. */
public interface InvalidHandler {
}
