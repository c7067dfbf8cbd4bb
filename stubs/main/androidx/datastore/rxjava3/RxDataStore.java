// A stand-in for androidx.datastore:datastore-rxjava3's RxDataStore: hands on to a datastore-core DataStore and RxJava 3.
package androidx.datastore.rxjava3;

import android.util.Log;

import androidx.datastore.core.DataStore;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.processors.PublishProcessor;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;

public class RxDataStore<T> {
    private final DataStore<T> delegate;
    /**
     * Unused here; the real class runs its reads and updates in this scope rather than by
     * runBlocking on io threads.
     */
    private final CoroutineScope scope;
    private final PublishProcessor<T> updates = PublishProcessor.create();

    RxDataStore(DataStore<T> delegate, CoroutineScope scope) {
        this.delegate = delegate;
        this.scope = scope;
    }

    public static <T> RxDataStore<T> create(DataStore<T> delegate, CoroutineScope scope) {
        return new RxDataStore<>(delegate, scope);
    }

    /** The stored value now, then each value that an update stores. */
    public Flowable<T> data() {
        // Later values come only from this object's updates, unlike the real class, which follows
        // the delegate's flow.
        return Flowable.fromCallable(this::current).subscribeOn(Schedulers.io()).concatWith(updates);
    }

    /** Starts the update at once; the Single gives the value stored. */
    @SuppressWarnings("unchecked")
    public Single<T> updateDataAsync(Function<T, Single<T>> transform) {
        Single<T> result = Single.fromCallable(() -> (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, cont) -> delegate.updateData((value, c) -> {
                    try {
                        return transform.apply(value).blockingGet();
                    } catch (Throwable e) {
                        throw new RuntimeException(e);
                    }
                }, cont)))
                .subscribeOn(Schedulers.io())
                .cache();
        result.subscribe(updates::onNext, e -> Log.e("RxDataStore", "updateDataAsync", e));
        return result;
    }

    @SuppressWarnings("unchecked")
    private T current() throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, cont) -> FlowKt.first(delegate.getData(), cont));
    }
}
