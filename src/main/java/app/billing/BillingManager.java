package app.billing;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.dalnono.sketchbook.general.SBApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the billing client. Tasks given to {@link BillingManager#runWhenConnected(Runnable)} run
 * right away when the client is connected, otherwise they are queued and run once the
 * connection is set up.
 */
public class BillingManager {
    public final BillingClient billingClient;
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
        billingClient = BillingClient.newBuilder(context).setListener(purchaseListener).enablePendingPurchases().build();
        // billingListener is a field initializer, so it is already set when the constructor body
        // runs. Tasks queued before the client is ready are run by that listener.
        billingClient.startConnection(billingListener);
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
        billingClient.endConnection();
        pendingTasks.tasks.clear();
        ended = true;
    }

    /**
     * Only code 7 is reported; every other code is ignored. For example, code 7 with message "x" gives
     * "ResponseCode: ITEM_ALREADY_OWNED, msg: x".
     */
    public static void logBillingError(BillingResult result) {
        if (result.getResponseCode() == 7) {
            String msg = result.getDebugMessage();
            String code = responseCodeName(result.getResponseCode());
            Throwable t = new Throwable("ResponseCode: " + code + ", msg: " + msg);
            FirebaseCrashlytics.getInstance().recordException(t);
        }
    }

    public final BillingClientStateListener billingListener = new BillingClientStateListener() {

        @Override
        public void onBillingSetupFinished(BillingResult result) {
            logBillingError(result);

            if (billingClient.isReady()) {
                // Run all tasks queued while the client was not connected.
                while (pendingTasks.tasks.size() != 0) {
                    // The task is removed before it runs, so a task that throws is dropped rather
                    // than retried, and the rest stay queued.
                    pendingTasks.tasks.remove(0).run();
                }
            }

            // Report when the ready state and the response code disagree.
            if (billingClient.isReady()) {
                if (result.getResponseCode() != 0) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception());
                }
            } else if (result.getResponseCode() == 0) {
                FirebaseCrashlytics.getInstance().recordException(new Exception());
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Nothing to do now: runWhenConnected connects again when a task needs the client.
        }
    };

    // Runs the task now if connected, otherwise queues it and starts connecting.
    public final void runWhenConnected(Runnable runnable) {
        if (billingClient.isReady()) {
            runnable.run();
        } else {
            pendingTasks.tasks.add(runnable);
            // Every queued task starts another connect. The listener then drains the whole queue
            // at once.
            billingClient.startConnection(billingListener);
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
