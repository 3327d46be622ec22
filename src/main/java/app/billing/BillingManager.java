package app.billing;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnono.sketchbook.general.SBApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Wraps the billing client. Tasks given to {@link BillingManager#runWhenConnected(Runnable)} run
 * right away when the client is connected, otherwise they are queued and run once the
 * connection is set up.
 */
public class BillingManager {
    public final c.b.a.a.c_2 billingClient;
    public final CallbackWrapper callbackHolder;
    public final PendingTasks pendingTasks = new PendingTasks();
    public final List<CallbackDelegate> listeners = new ArrayList<>();
    /**
     * Set only by disconnect(); queryPremium still runs its query after this but reports first.
     */
    public boolean ended = false;

    /**
     * Starts connecting to the billing service.
     *
     * @param callback may be null
     */
    public BillingManager(ReadyCallback callback) {
        // A null callback leaves callbackHolder null, and disconnect() checks for that before
        // clearing it.
        if (callback != null) {
            callbackHolder = new CallbackWrapper(callback);
        } else {
            callbackHolder = null;
        }

        Context context = SBApplication.getContext();
        PurchaseAcknowledger purchaseListener = new PurchaseAcknowledger(this);
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        billingClient = new c.b.a.a.d_2(null, context, purchaseListener);
        // billingListener is a field initializer, so it is already set when the constructor body
        // runs. Tasks queued before the client is ready are run by that listener.
        billingClient.b(billingListener);
    }

    /**
     * Detaches every delegate and the ready callback so later results reach no caller. It then
     * ends the client and drops queued tasks. The manager is not usable afterwards.
     */
    public void disconnect() {
        // Once ended this billing manager is no longer usable.
        for (CallbackDelegate listener : listeners) {
            listener.delegate = null;
        }

        if (callbackHolder != null) {
            callbackHolder.inner = null;
        }

        // End the connection of the billing client.
        c.b.a.a.d_2 client = (c.b.a.a.d_2) billingClient;
        // Any exception here is only logged. The finally block still sets a_4 to 3, and the queue
        // is cleared either way.
        try {
            client.d.a();
            c.b.a.a.o connection = client.h;
            if (connection != null) {
                // Both fields change while holding the lock on a_4.
                synchronized (connection.a_4) {
                    connection.c_4 = null;
                    connection.b = true;
                }
            }
            // Unbinds only when both h and g are set. h is nulled so a second call skips the
            // unbind.
            if (client.h != null && client.g != null) {
                c.f.b.c.h.j.a.a("BillingClient", "Unbinding from service.");
                client.f.unbindService(client.h);
                client.h = null;
            }
            client.g = null;
            ExecutorService executor = client.r;
            if (executor != null) {
                // shutdownNow interrupts running work and discards work still queued in this
                // executor.
                executor.shutdownNow();
                client.r = null;
            }
        } catch (Exception exception) {
            c.f.b.c.h.j.a.b("BillingClient",
                    "There was an exception while ending connection: " + exception);
        } finally {
            client.a_4 = 3;
        }
        pendingTasks.tasks.clear();
        ended = true;
    }

    /**
     * Only code 7 is reported; every other code is ignored. For example, a == 7 with b "x" gives
     * "ResponseCode: ITEM_ALREADY_OWNED, msg: x".
     */
    public static void logBillingError(c.b.a.a.g_2 result) {
        if (result.a == 7) {
            String msg = result.b;
            String code = responseCodeName(result.a);
            Throwable t = new Throwable("ResponseCode: " + code + ", msg: " + msg);
            FirebaseCrashlytics.getInstance().recordException(t);
        }
    }

    public final c.b.a.a.e_2 billingListener = new c.b.a.a.e_2() {

        @Override
        public void a(c.b.a.a.g_2 result) {
            logBillingError(result);

            if (billingClient.a()) {
                // Run all tasks queued while the client was not connected.
                while (pendingTasks.tasks.size() != 0) {
                    // The task is removed before it runs, so a task that throws is dropped rather
                    // than retried, and the rest stay queued.
                    pendingTasks.tasks.remove(0).run();
                }
            }

            // Report when the ready state and the response code disagree.
            if (billingClient.a()) {
                if (result.a != 0) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception());
                }
            } else if (result.a == 0) {
                FirebaseCrashlytics.getInstance().recordException(new Exception());
            }
        }
    };

    // Runs the task now if connected, otherwise queues it and starts connecting.
    public final void runWhenConnected(Runnable runnable) {
        if (billingClient.a()) {
            runnable.run();
        } else {
            pendingTasks.tasks.add(runnable);
            // Every queued task starts another connect. The listener then drains the whole queue
            // at once.
            billingClient.b(billingListener);
        }
    }

    public void queryPremium(ResultCallback<Boolean> callback) {
        if (ended) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
        CallbackDelegate callbackDelegate = new CallbackDelegate<Boolean>(callback);
        // Kept in listeners so disconnect() can cut the callback off before the query returns.
        listeners.add(callbackDelegate);
        runWhenConnected(new QueryPurchasesTask(this, callbackDelegate));
    }

    public boolean hasPremiumAccess() {
        Context context = SBApplication.getContext();
        // Name is package name plus "_preferences". The result is false when the key was never
        // written.
        SharedPreferences preferences = context.getSharedPreferences(
                context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
        boolean value = preferences.getBoolean("allow_premium_access", false);

        return value;
    }

    /**
     * Maps a response code to a name for log messages. Any code outside -3..8 gives "Unknown".
     */
    public static String responseCodeName(int responseCode) {
        switch (responseCode) {
            case -3:
                return "SERVICE_TIMEOUT";
            case -2:
                return "FEATURE_NOT_SUPPORTED";
            case -1:
                return "SERVICE_DISCONNECTED";
            case 0:
                return "OK";
            case 1:
                return "USER_CANCELED";
            case 2:
                return "SERVICE_UNAVAILABLE";
            case 3:
                return "BILLING_UNAVAILABLE";
            case 4:
                return "ITEM_UNAVAILABLE";
            case 5:
                return "DEVELOPER_ERROR";
            case 6:
                return "ERROR";
            case 7:
                return "ITEM_ALREADY_OWNED";
            case 8:
                return "ITEM_NOT_OWNED";
            default:
                return "Unknown";
        }
    }


}
