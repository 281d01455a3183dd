/*
 * A started, unbound service that forwards GPS fixes to the portal. onStartCommand registers for
 * updates once, and only when the location permission is granted; onDestroy unregisters. Each fix
 * calls onLocationChanged, which reads the stored session afresh, sends nothing unless tracking is
 * allowed, and then posts the position through AlarmeComandoRequest to "/posicao/smartphone". The
 * outcome of each post is only logged.
 */
package org.elviro.rastreamentoveicular.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.android.volley.NetworkResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.SessaoMobileDAOImpl;
import org.elviro.rastreamentoveicular.model.mobile.SessaoMobile;
import org.elviro.rastreamentoveicular.request.RequestNetwork;
import org.elviro.rastreamentoveicular.request.alarmes.AlarmeComandoRequest;
import org.elviro.rastreamentoveicular.utils.PermissionsUtils;

/**
 * Tracks the smartphone: while running, with the location permission, each location fix is sent
 * to the portal as a position of the session's tracked plate, if the session allows tracking.
 */
public class ServiceLocation extends Service implements LocationListener {

    /**
     * This is the minimum time between updates: 30000 ms is 30 seconds. Because the distance
     * argument is 0, movement alone never filters a fix.
     */
    private static final long INTERVALO_MS = 30000;

    private LocationManager locationManager;

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Because of the null check, a repeated start or a sticky restart never registers twice.
        // Without the permission, locationManager stays null, so a later start tries again.
        if (locationManager == null && ApplicationUtils.getInstance().getPermissionsUtils().checkPermission(this, PermissionsUtils.REQUEST_FINE_LOCATION)) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // With the main looper, onLocationChanged runs on the main thread; the post itself is
            // queued on Volley.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, INTERVALO_MS, 0, this, Looper.getMainLooper());
        }
        // START_STICKY asks the system to recreate the service after it is killed. The intent can
        // then be null, which is harmless because it is never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is null when updates were never registered, for example when the permission was
        // missing.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it only runs when started.
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The session is read on every fix, so a logout or a change to the tracking flag takes
        // effect at the next fix without restarting the service.
        SessaoMobile sessaoMobile = new SessaoMobileDAOImpl().get();
        // The || chain stops at the first failing test. getRastreioSmartphone() is therefore
        // called only for a session that isValidSession accepted, and getPermissaoRastreio() only
        // when tracking data exists.
        if (!ApplicationUtils.getInstance().getSecurityUtils().isValidSession(sessaoMobile) || sessaoMobile.getRastreioSmartphone() == null
                || !sessaoMobile.getRastreioSmartphone().getPermissaoRastreio()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", sessaoMobile.getToken());
        params.put("placa", sessaoMobile.getRastreioSmartphone().getPlaca());
        params.put("latitude", String.valueOf(location.getLatitude()));
        params.put("longitude", String.valueOf(location.getLongitude()));
        // m/s to km/h
        params.put("velocidade", String.valueOf(location.getSpeed() * 3.6));
        // The fix time, in epoch milliseconds, is written in the device's default time zone as a
        // two-digit day and month, a four-digit year and a 24-hour time. A new formatter is built
        // for each fix.
        params.put("dataGPS", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(new Date(location.getTime())));

        // Nothing is retried, so a position whose post fails is lost. An unauthorized answer is
        // only logged here; the service keeps running.
        new AlarmeComandoRequest("/posicao/smartphone").sendRequest(params, new RequestNetwork.RequestNetworkSuccessListener() {
            @Override
            public void onSuccess(NetworkResponse networkResponse) {
                Log.i("SERVICELOCATION", "posição enviada: " + networkResponse.statusCode);
            }
        }, new RequestNetwork.RequestNetworkErrorListener() {
            @Override
            public void onError(NetworkResponse networkResponse) {
                Log.e("SERVICELOCATION", "posição não enviada: " + networkResponse.statusCode);
            }
        }, new RequestNetwork.RequestNetworkUnathorizedListener() {
            @Override
            public void onUnathorized(NetworkResponse networkResponse) {
                Log.e("SERVICELOCATION", "posição não enviada: sessão inválida");
            }
        });
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
