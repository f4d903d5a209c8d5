/*
 * Collects subscriptions in one CompositeSubscription so that a single unsubscribeAll call ends
 * them all.
 */
package app.rx.subscriptions;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/** The subscriptions a presenter holds until its view goes. */
public class RxSubscriptionManager {
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        // A composite that is already unsubscribed would cancel new additions at once, so a fresh
        // one lets adding resume after unsubscribeAll.
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public void unsubscribeAll() {
        subscriptions.unsubscribe();
    }
}
