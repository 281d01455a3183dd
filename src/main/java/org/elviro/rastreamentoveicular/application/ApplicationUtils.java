/*
 * Serves as the process-wide Application. onCreate stores the static instance, registers
 * ActivityUtils for activity lifecycle callbacks, hands the application context to
 * SharedPreferencesUtils, sets up Realm, starts the location service and fills the delivery-status
 * labels. Getters for the request queue, network, security, device and permission helpers each
 * create their object on first call and return that same object after that. The instance has to be
 * set before initRealm runs, because initRealm reaches the context through getInstance().
 */
package org.elviro.rastreamentoveicular.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.elviro.rastreamentoveicular.database.Migration;
import org.elviro.rastreamentoveicular.utils.ActivityUtils;
import org.elviro.rastreamentoveicular.utils.DeviceUtils;
import org.elviro.rastreamentoveicular.utils.NetworkUtils;
import org.elviro.rastreamentoveicular.utils.PermissionsUtils;
import org.elviro.rastreamentoveicular.utils.SecurityUtils;
import org.elviro.rastreamentoveicular.utils.ServiceUtils;
import org.elviro.rastreamentoveicular.utils.SharedPreferencesUtils;

public class ApplicationUtils extends Application {

    private static ApplicationUtils instance;
    private static Realm realm;
    private RequestQueue requestQueue;
    private ServiceUtils serviceUtils;
    private NetworkUtils networkUtils;
    private ActivityUtils activityUtils;
    private SecurityUtils securityUtils;
    private DeviceUtils deviceUtils;
    private PermissionsUtils permissionsUtils;
    private Map<Integer, String> situacaoEntrega = new HashMap<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here lets classes in secondary dex files load before onCreate or any
        // other code needs them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initRealm and getSecurityUtils read this static field, so it is assigned before anything
        // else in onCreate.
        instance = this;
        registerActivityLifecycleCallbacks(getActivityUtils());
        SharedPreferencesUtils.setContext(getApplicationContext());
        // Here the call sets Realm's default configuration and opens an instance, but the result
        // is not stored; the static realm field is only filled by getInstanceRealm.
        initRealm();
        initService();
        initValues();
    }

    public static ApplicationUtils getInstance() {
        return instance;
    }

    public ServiceUtils getServiceUtils() {
        if (this.serviceUtils == null) {
            this.serviceUtils = new ServiceUtils();
        }
        return serviceUtils;
    }

    public ActivityUtils getActivityUtils() {
        if (this.activityUtils == null) {
            this.activityUtils = new ActivityUtils();
        }
        return activityUtils;
    }


    public RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this);
            this.requestQueue.start();
        }
        return requestQueue;
    }

    public NetworkUtils getNetworkUtils() {
        if (this.networkUtils == null) {
            this.networkUtils = new NetworkUtils(getApplicationContext());
        }
        return networkUtils;
    }

    public SecurityUtils getSecurityUtils() {
        if (this.securityUtils == null) {
            this.securityUtils = new SecurityUtils(getApplicationContext(), instance);
        }
        return securityUtils;
    }

    public DeviceUtils getDeviceUtils() {
        if (this.deviceUtils == null) {
            this.deviceUtils = new DeviceUtils(getApplicationContext());
        }
        return deviceUtils;
    }

    public PermissionsUtils getPermissionsUtils() {
        if (this.permissionsUtils == null) {
            this.permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    /**
     * Returns the cached Realm, opening it on first use. If opening failed, null is returned and
     * the next call tries again.
     */
    public static Realm getInstanceRealm() {
        if (realm == null) {
            realm = initRealm();
        }
        return realm;
    }

    private static Realm initRealm() {
        Realm realm;
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder(getInstance().getApplicationContext());
        builder.name("rastreamento-veicular.realm");
        // The schema version must be raised whenever the stored model classes change shape.
        builder.schemaVersion(23L);
        builder.deleteRealmIfMigrationNeeded();
        // If building the configuration or opening Realm throws, the error is logged and sent to
        // Crashlytics, and null is returned instead of the exception going up.
        try {
            builder.migration(new Migration(getInstance().getApplicationContext()));
            Realm.setDefaultConfiguration(builder.build());
            realm = Realm.getDefaultInstance();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("erro ao iniciar realm: ", e.getMessage(), e);
            FirebaseCrashlytics.getInstance().recordException(e);
            realm = null;
        }

        return realm;
    }

    private void initService() {
        // The location service starts as soon as the process starts, before any activity exists.
        getServiceUtils().startLocationService();
    }

    private void initValues() {
        // Maps delivery status codes 1 to 8 to display labels. getSituacaoEntrega returns this
        // same map, so callers see and share any change made to it.
        this.situacaoEntrega.put(1, "Em trânsito");
        this.situacaoEntrega.put(2, "Entregue");
        this.situacaoEntrega.put(3, "Cancelado pelo Cliente");
        this.situacaoEntrega.put(4, "Cancelado pela Empresa");
        this.situacaoEntrega.put(5, "Endereço não encontrado");
        this.situacaoEntrega.put(6, "Em espera");
        this.situacaoEntrega.put(7, "Cliente Ausente");
        this.situacaoEntrega.put(8, "Coleta");
    }

    public Map<Integer, String> getSituacaoEntrega() {
        return situacaoEntrega;
    }

    /**
     * The check runs against the activity that ActivityUtils holds as current, so it depends on an
     * activity having been tracked through the lifecycle callbacks.
     */
    public boolean getLocalizacaoPermission() {
        return getPermissionsUtils().checkPermission(getInstance().getActivityUtils().getAppCompatActivity(), PermissionsUtils.REQUEST_FINE_LOCATION);
    }
}
