/*
 * Sends a device command to the portal through AlarmeComandoRequest at "/comandos/enviar" and
 * reports the result in a Snackbar. The method checks the network first, then shows a blocking
 * progress dialog, builds the params from the stored session token and the arguments, and posts
 * them. Every listener dismisses the dialog before anything else, so each outcome closes it. An
 * unauthorized answer logs the user off.
 */
package org.elviro.rastreamentoveicular.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import br.com.grooups.mportal.application.R;

import com.android.volley.NetworkResponse;
import com.google.android.material.snackbar.Snackbar;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.SessaoMobileDAOImpl;
import org.elviro.rastreamentoveicular.dao.interfaces.SessaoMobileDAO;
import org.elviro.rastreamentoveicular.request.RequestNetwork;
import org.elviro.rastreamentoveicular.request.RequestNetworkConstants;
import org.elviro.rastreamentoveicular.request.alarmes.AlarmeComandoRequest;

/**
 * Sends a command to a vehicle's device ("12" locks, "13" unlocks) and reports the answer on the
 * activity's coordinatorLayoutMain, as the alarm commands do.
 */
public class ComandosUtils {

    /**
     * This is used only to look up strings; views are found through the activity argument.
     */
    private final Context context;
    private final SessaoMobileDAO sessaoMobileDAO = new SessaoMobileDAOImpl();

    public ComandosUtils(Context context) {
        this.context = context;
    }

    public void enviarComando(final AppCompatActivity activity, String numeroSerial, String fabricanteCodigo, LayoutInflater inflater, String comando) {

        // Without an active network, the method returns before the dialog is shown, so no dialog
        // is left open.
        if (!ApplicationUtils.getInstance().getNetworkUtils().isActiveNetwork()) {
            Snackbar.make(activity.findViewById(R.id.coordinatorLayoutMain), context.getString(R.string.snack_not_conection_internet_error), Snackbar.LENGTH_SHORT).show();
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.pd_wait).concat("..."));
        // Outside touches can't close the dialog, so only the request's outcome dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        Map<String, String> params = new HashMap<>();
        // A session must already be stored, because its token is read without a check; it is sent
        // as the "token" header.
        params.put("token", sessaoMobileDAO.get().getToken());
        params.put("numeroSerial", numeroSerial);
        params.put("fabricanteCodigo", fabricanteCodigo);
        params.put("comando", comando);

        new AlarmeComandoRequest("/comandos/enviar").sendRequest(params, new RequestNetwork.RequestNetworkSuccessListener() {
            @Override
            public void onSuccess(NetworkResponse response) {
                progressDialog.dismiss();
                // A 400 also arrives here through RequestNetwork. It only closes the dialog and
                // shows no message.
                if (response.statusCode == RequestNetworkConstants.REQUEST_OK) {
                    Snackbar.make(activity.findViewById(R.id.coordinatorLayoutMain), context.getString(R.string.snack_command_sent), Snackbar.LENGTH_SHORT).show();
                }
            }
        }, new RequestNetwork.RequestNetworkErrorListener() {
            @Override
            public void onError(NetworkResponse networkResponse) {
                progressDialog.dismiss();
                // A 409 gets the "command pending" text rather than the generic error. The
                // duration of 4500 is in milliseconds.
                if (networkResponse.statusCode == HttpURLConnection.HTTP_CONFLICT) {
                    Snackbar.make(activity.findViewById(R.id.coordinatorLayoutMain), context.getString(R.string.snack_command_pending), 4500).show();
                } else {
                    // Failures without an answer show the synthetic code from RequestNetwork, for
                    // example 408 for a timeout or 10 when no connection could be made.
                    String msg = context.getString(R.string.snack_command_error) + " " + networkResponse.statusCode;
                    Snackbar.make(activity.findViewById(R.id.coordinatorLayoutMain), msg, 4500).show();
                }
            }
        }, new RequestNetwork.RequestNetworkUnathorizedListener() {
            @Override
            public void onUnathorized(NetworkResponse networkResponse) {
                progressDialog.dismiss();
                // A 401 sends the user through LogOffUtils.fazerLogOff instead of showing a
                // message.
                LogOffUtils.fazerLogOff(activity);
            }
        });
    }
}
