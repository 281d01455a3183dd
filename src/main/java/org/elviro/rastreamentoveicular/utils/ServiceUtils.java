/*
 * Starts and stops the location-tracking service, gated by portal parameters and the stored mobile
 * session. startLocationService reads the parameter map from the DAO and requires three things:
 * the configuration-menu parameter must equal "1", the session must be valid, and the session's
 * smartphone record must grant tracking permission. When all pass, it restarts the service: a
 * running instance is stopped through stopLocationService, then a new start is requested through
 * the application context. isMyServiceRunning supports both methods by scanning the system's
 * running-service list for a matching class name.
 */
package org.elviro.rastreamentoveicular.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.PortalParametrosDAOImpl;
import org.elviro.rastreamentoveicular.dao.impl.SessaoMobileDAOImpl;
import org.elviro.rastreamentoveicular.dao.interfaces.PortalParametrosDAO;
import org.elviro.rastreamentoveicular.model.mobile.PortalParametros;
import org.elviro.rastreamentoveicular.model.mobile.SessaoMobile;
import org.elviro.rastreamentoveicular.service.ServiceLocation;

public class ServiceUtils {

    private final PortalParametrosDAO portalParametrosDAO = new PortalParametrosDAOImpl();

    /**
     * Método responsável em iniciar o serviço de localização
     */
    public void startLocationService() {
        try{
            // Copying into a new HashMap makes the checks below run on this snapshot rather than
            // on the DAO's map. An empty map skips everything without logging.
            Map<String, PortalParametros> portalParametrosMap = new HashMap<>(portalParametrosDAO.getPortalParametrosMap());
            if(!portalParametrosMap.isEmpty()) {
                // Each failed gate logs its own message. A present, non-null value other than "1"
                // falls through silently.
                if(portalParametrosMap.containsKey("mobile.menu.configuracoes")){
                    if(portalParametrosMap.get("mobile.menu.configuracoes") != null && portalParametrosMap.get("mobile.menu.configuracoes").getValor() != null) {
                        if (portalParametrosMap.get("mobile.menu.configuracoes").getValor().equals("1")) {
                            SessaoMobile sessaoMobile = new SessaoMobileDAOImpl().get();
                            if (ApplicationUtils.getInstance().getSecurityUtils().isValidSession(sessaoMobile)) {
                                if (sessaoMobile.getRastreioSmartphone() != null && sessaoMobile.getRastreioSmartphone().getPermissaoRastreio()) {
                                    // Stopping a running instance first means the start below
                                    // always targets a stopped service, so the service goes
                                    // through a fresh start.
                                    if (isMyServiceRunning(ServiceLocation.class)) {
                                        stopLocationService();
                                    }
                                    Intent serviceLbs = new Intent(ApplicationUtils.getInstance().getApplicationContext(), ServiceLocation.class);
                                    ApplicationUtils.getInstance().getApplicationContext().startService(serviceLbs);
                                    Log.i("SERVICELOCATION", "startLocationService - Serviço de Localização iniciado");
                                } else {
                                    Log.i("SERVICELOCATION", "startLocationService - Sem permissão de rastreio - 1");
                                }
                            } else {
                                Log.i("SERVICELOCATION", "startLocationService - Sessão inválida");
                            }
                        }
                    } else {
                        Log.i("SERVICELOCATION", "startLocationService - Sem permissão de rastreio - 2");
                    }
                } else {
                    Log.i("SERVICELOCATION", "startLocationService - Sem permissão de rastreio - 3");
                }
            }
        }catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Método responsável em parar o serviço de localização
     */
    public void stopLocationService(){
        Log.i("","stopLocationService - Parando serviço de localização...");

        // When no instance is found, nothing is stopped, so calling this while the service is idle
        // only writes the log line.
        if(isMyServiceRunning(ServiceLocation.class)) {
            Intent serviceLbs = new Intent(ApplicationUtils.getInstance().getApplicationContext(), ServiceLocation.class);
            ApplicationUtils.getInstance().getApplicationContext().stopService(serviceLbs);
        }
    }

    /**
     * Compares the fully qualified class name against each entry from getRunningServices and
     * returns on the first match. Passing Integer.MAX_VALUE as the limit keeps the list from being
     * cut short.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) ApplicationUtils.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }

        return false;
    }

}
