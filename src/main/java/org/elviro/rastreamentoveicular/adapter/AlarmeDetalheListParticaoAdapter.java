/*
 * Backs a list of one alarm's partitions, one row per partition, showing its number, its
 * description and an icon for its armed state. Each row has three buttons. Arm and disarm each
 * open a confirmation dialog. On confirm, if a network is active, they send a command through
 * AlarmeComandoRequest with the session token, the alarm's serial and the partition number, and
 * turn the response status into a Snackbar or a log-off. With no network, the
 * "mobile.modo.offline" parameter chooses between an offline dialog and a Snackbar. The third
 * button serializes the partition's zones to JSON and opens FragmentParticaoDetalhes. getView must
 * run before any handler fires, since it fills the shared session and DAO fields.
 */
package org.elviro.rastreamentoveicular.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.grooups.mportal.application.R;

import com.android.volley.NetworkResponse;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.RealmList;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.PortalDadosImpl;
import org.elviro.rastreamentoveicular.dao.impl.PortalParametrosDAOImpl;
import org.elviro.rastreamentoveicular.dao.impl.SessaoMobileDAOImpl;
import org.elviro.rastreamentoveicular.dao.interfaces.PortalDadosDAO;
import org.elviro.rastreamentoveicular.dao.interfaces.PortalParametrosDAO;
import org.elviro.rastreamentoveicular.dao.interfaces.SessaoMobileDAO;
import org.elviro.rastreamentoveicular.fragment.FragmentParticaoDetalhes;
import org.elviro.rastreamentoveicular.model.mobile.AlarmeMobile;
import org.elviro.rastreamentoveicular.model.mobile.ParticaoAlarme;
import org.elviro.rastreamentoveicular.model.mobile.PortalParametros;
import org.elviro.rastreamentoveicular.model.mobile.SessaoMobile;
import org.elviro.rastreamentoveicular.request.RequestNetwork;
import org.elviro.rastreamentoveicular.request.RequestNetworkConstants;
import org.elviro.rastreamentoveicular.request.alarmes.AlarmeComandoRequest;
import org.elviro.rastreamentoveicular.utils.DialogUtils;
import org.elviro.rastreamentoveicular.utils.FragmentUtils;
import org.elviro.rastreamentoveicular.utils.JacksonUtils;
import org.elviro.rastreamentoveicular.utils.LogOffUtils;

/**
 * A ListView adapter whose rows are built in getView; the click handlers attached there close over
 * the row's partition and read this adapter's fields when they run.
 */
public class AlarmeDetalheListParticaoAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Taken from alarmeMobile.getParticoes() in the constructor; getCount, getItem and getView all
     * index into it directly, so it must not be null.
     */
    private RealmList<ParticaoAlarme> particaoAlarmes;
    private Context context;
    private FragmentManager fragmentManager;
    private Toolbar toolbar;
    /**
     * Supplies the serial number ("numeroSerial") sent with every arm or disarm command.
     */
    private AlarmeMobile alarmeMobile;
    /**
     * Owns the progress dialogs, the coordinatorLayoutMain view that every Snackbar attaches to,
     * and the log-off on unauthorized responses.
     */
    private Activity activity;
    /**
     * Reassigned with a new instance on every getView call; only the no-network branch of the
     * command handlers uses it.
     */
    private PortalDadosDAO portalDadosDAO;
    private SessaoMobileDAO sessaoMobileDAO = new SessaoMobileDAOImpl();
    /**
     * Stays null until the first getView; the command handlers read the token from whatever value
     * getView last stored here.
     */
    private SessaoMobile sessaoMobile = null;
    /**
     * This helper and the parameters DAO below serve only the no-network branch, to pick and show
     * the offline message.
     */
    private DialogUtils dialogUtils = new DialogUtils();
    private PortalParametrosDAO  portalParametrosDAO = new PortalParametrosDAOImpl();
    @Override
    public int getCount() {
        // One row per partition, so an alarm with no partitions gives an empty list.
        return this.particaoAlarmes.size();
    }

    /**
     * Keeps references only and does no lookups, so building the adapter is cheap and the data is
     * read later in getView.
     */
    public AlarmeDetalheListParticaoAdapter(Context context, AlarmeMobile alarmeMobile, FragmentManager fragmentManager, Toolbar toolbar, Activity activity) {

        this.alarmeMobile = alarmeMobile;
        this.particaoAlarmes = alarmeMobile.getParticoes();
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.toolbar = toolbar;
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        // Returns the ParticaoAlarme at this index, with no bounds check beyond the list's own.
        return this.particaoAlarmes.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and are not tied to a partition.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // Declared final so that the listeners created below capture this row's partition; a
        // recycled row gets new listeners bound to its new partition.
        final ParticaoAlarme particao = this.particaoAlarmes.get(position);

        // A new DAO is stored in the shared field on each call, and the handlers read the field
        // when they fire, so they use the most recent instance.
        this.portalDadosDAO = new PortalDadosImpl();

        ViewHolder holder;

        // The views are looked up only when a row is first inflated. The status icon and the three
        // click listeners are set on every call, for the partition at this position.
        if (view == null) {

            // Inflated without a parent, so the row's root layout params are not applied from a
            // container.
            view = this.layoutInflater.inflate(R.layout.fragment_alarme_detalhe_particao_row, null);

            holder = new ViewHolder();
            holder.txtZonaNumero = view.findViewById(R.id.txt_alarme_particao_zona_numero);
            holder.txtDescricao = view.findViewById(R.id.txt_alarme_particao_zona_nome);
            holder.btnArmar = view.findViewById(R.id.btn_armar);
            holder.btnDesarmar = view.findViewById(R.id.btn_desarmar);
            holder.btnAvancar = view.findViewById(R.id.btn_avancar);
            holder.imgStatus = view.findViewById(R.id.ic_alarme_status);

            // The holder is stored on the row so that a reused view skips the lookups above.
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A true flag shows the "on" icon and false shows "off"; AlarmeListAdapter counts false as
        // disarmed.
        if (particao.isAlarmArmDisarm()) {
            holder.imgStatus.setImageResource(R.drawable.ic_bloqueado_on);
        }else {
            holder.imgStatus.setImageResource(R.drawable.ic_bloqueado_off);
        }

        final TextView txtButtonArmar = view.findViewById(R.id.txt_button_armar);
        final TextView txtButtonDesarmar = view.findViewById(R.id.txt_button_desarmar);

        final TextView txtAlarmeStatus = view.findViewById(R.id.txt_alarme_status);

        // The session is read into the shared field each time a row is shown. The command
        // handlers read its token only when they fire.
        sessaoMobile = this.sessaoMobileDAO.get();

        // Dialogs are inflated with the current AppCompatActivity's inflater taken from
        // ApplicationUtils, not with this adapter's context.
        final LayoutInflater inflater = ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity().getLayoutInflater();

        // Arm: confirm in a dialog, then send the command or report the missing network.
        holder.btnArmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any exception while building or showing the dialog is logged and sent to
                // Crashlytics, and no dialog appears.
                try {

                    final View dialogView = inflater.inflate(R.layout.dialog_armar_alarme, null);

                    AlertDialog.Builder dialogBuilder;
                    // On Lollipop and later the builder uses the current activity with
                    // CustomDialogTheme; older versions use the inflated view's context with the
                    // default theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        dialogBuilder = new AlertDialog.Builder(ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity(), R.style.CustomDialogTheme);
                    } else {
                        dialogBuilder = new AlertDialog.Builder(dialogView.getContext());
                    }
                    dialogBuilder.setView(dialogView);
                    final AlertDialog alertDialog = dialogBuilder.create();

                    TextView armarAlarmeTitle = dialogView.findViewById(R.id.armar_alarme_title);

                    TextView armarAlarmeDesc = dialogView.findViewById(R.id.armar_alarme_desc);
                    // For a partition described as "Garagem", the text becomes the
                    // dialog_set_alarm_desc string followed by " "Garagem"!".
                    armarAlarmeDesc.setText(context.getString(R.string.dialog_set_alarm_desc) + " \"" + particao.getDescricao() + "\"!");

                    Button armarAlarmeBtnCancel = dialogView.findViewById(R.id.armar_alarme_btn_cancel);
                    armarAlarmeBtnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel only closes the dialog, and nothing is sent.
                            alertDialog.dismiss();
                        }
                    });

                    Button armarAlarmeBtnArmar = dialogView.findViewById(R.id.armar_alarme_btn_armar);
                    armarAlarmeBtnArmar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirmation dialog closes first, so only the progress dialog or
                            // the offline message remains on screen.
                            alertDialog.dismiss();
                            // The network check chooses between sending the command now and the
                            // offline handling in the else branch.
                            if (ApplicationUtils.getInstance().getNetworkUtils().isActiveNetwork()){

                                // This spinner blocks touches outside it; it is dismissed by the
                                // success or error listener.
                                final ProgressDialog progressDialog = new ProgressDialog(activity);
                                progressDialog.setIndeterminate(true);
                                progressDialog.setMessage("Armando...");
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();

                                // The session token, the alarm's serial number and the number
                                // of this row's partition are sent.
                                Map<String, String> params = new HashMap();
                                // Relies on getView having stored a non-null session, because the
                                // token is read here when the button is pressed.
                                params.put("token", sessaoMobile.getToken() );
                                params.put("numeroSerial", alarmeMobile.getNumero());
                                params.put("numeroParticao", String.valueOf(particao.getNumero()));

                                // The same request class serves both commands; only this path
                                // differs, "/alarmes/armar" here and "/alarmes/desarmar" for
                                // disarm.
                                AlarmeComandoRequest alarmeComandoRequest = new AlarmeComandoRequest("/alarmes/armar");
                                // Three listeners follow: success, error, and unauthorized.
                                alarmeComandoRequest.sendRequest(params, new RequestNetwork.RequestNetworkSuccessListener() {
                                    @Override
                                    public void onSuccess(NetworkResponse response) {
                                        progressDialog.dismiss();
                                        // Only REQUEST_OK produces a message; any other status
                                        // that reaches onSuccess just closes the spinner.
                                        if (response.statusCode == RequestNetworkConstants.REQUEST_OK) {
                                            Snackbar.make(activity.findViewById(R.id.coordinatorLayoutMain), "Enviado comando para armar o alarme.", Snackbar.LENGTH_SHORT ).show();
                                        }
                                    }
                                }, new RequestNetwork.RequestNetworkErrorListener() {
                                    @Override
                                    public void onError(NetworkResponse networkResponse) {

                                        // Guarded so that dismissing works even if the spinner has
                                        // already closed.
                                        if ( progressDialog.isShowing() ){
                                            progressDialog.dismiss();
                                        }

                                        // With a null response the spinner closes and nothing else
                                        // is shown.
                                        if (networkResponse != null) {
                                            int statusCode = networkResponse.statusCode;
                                            // 409 means the same command is still pending; the
                                            // Snackbar stays for 4500 ms.
                                            if (statusCode == HttpURLConnection.HTTP_CONFLICT) {
                                                Snackbar.make(activity.findViewById(R.id.coordinatorLayoutMain), "Esse comando já existe e ainda está Pendente. Aguarde o envio. ", 4500 ).show();
                                            } else if ( statusCode == HttpURLConnection.HTTP_FORBIDDEN ){
                                                // A 403 is reported as a connection problem with the
                                                // code appended, ending "...Status code: 403".
                                                String msg = "Erro na conexão, verifique sua conexão com a internet e tente novamente. Status code: " + statusCode;
                                                Snackbar.make(activity.findViewById(R.id.coordinatorLayoutMain), msg, 4500 ).show();
                                            } else if ( statusCode == RequestNetworkConstants.REQUEST_UNAUTHORIZED ){
                                                // An unauthorized status that arrives here also logs
                                                // the user out.
                                                LogOffUtils.fazerLogOff(activity);
                                            } else {
                                                // Any other status, such as 500, gives "Ocorre um
                                                // erro ao armar o alarme. Status code: 500".
                                                String msg = "Ocorre um erro ao armar o alarme. Status code: " + statusCode;
                                                Snackbar.make(activity.findViewById(R.id.coordinatorLayoutMain), msg, Snackbar.LENGTH_SHORT ).show();
                                            }
                                        }

                                    }
                                }, new RequestNetwork.RequestNetworkUnathorizedListener() {
                                    @Override
                                    public void onUnathorized(NetworkResponse networkResponse) {
                                        // Logs off only when the response exists and its status
                                        // equals REQUEST_UNAUTHORIZED; otherwise it does nothing.
                                        if (networkResponse != null){
                                            if (networkResponse.statusCode == RequestNetworkConstants.REQUEST_UNAUTHORIZED){
                                                LogOffUtils.fazerLogOff(activity);
                                            }
                                        }
                                    }
                                });


                            } else {

                                // Skipped while the activity is finishing, so no dialog or
                                // Snackbar is attached to a closing screen.
                                if ( !activity.isFinishing() ){
                                    try {
                                        // The offline dialog depends on the portal parameter
                                        // "mobile.modo.offline".
                                        Map<String, PortalParametros> portalParametrosMap = portalParametrosDAO.getPortalParametrosMap();
                                        if (portalParametrosMap.containsKey("mobile.modo.offline")) {
                                            PortalParametros param = portalParametrosMap.get("mobile.modo.offline");
                                            // Only the exact value "1" shows the offline dialog;
                                            // "0", "true", an empty value, a null value or a
                                            // missing key all fall through to the Snackbar.
                                            if (param != null && param.getValor() != null && !param.getValor().isEmpty() && param.getValor().equals("1")) {
                                                portalDadosDAO.get();
                                                // The container is found by the Material library's
                                                // container id and passed to the offline dialog.
                                                ViewGroup container = activity.findViewById(com.google.android.material.R.id.container);
                                                dialogUtils.dialogNotInternetConection(activity.getLayoutInflater(), container, activity.findViewById(R.id.coordinatorLayoutMain));
                                            } else {
                                                Snackbar.make(activity.findViewById(R.id.coordinatorLayoutMain), activity.getString(R.string.snack_not_conection_internet_error), Snackbar.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Snackbar.make(activity.findViewById(R.id.coordinatorLayoutMain), activity.getString(R.string.snack_not_conection_internet_error), Snackbar.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                }
                            }
                        }
                    });

                    // Requested before show(), because a window feature cannot be changed once the
                    // dialog's window is displayed.
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.show();
                    alertDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("erro", e.getMessage(), e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }


            }
        });


        // Disarm follows the same flow as arm, using the dialog_desarmar_alarme layout, the
        // "/alarmes/desarmar" path and disarm messages; unlike arm, this handler has no
        // surrounding try/catch.
        holder.btnDesarmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final View dialogView = inflater.inflate(R.layout.dialog_desarmar_alarme, null);

                AlertDialog.Builder dialogBuilder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialogBuilder = new AlertDialog.Builder(ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity(), R.style.CustomDialogTheme);
                } else {
                    dialogBuilder = new AlertDialog.Builder(dialogView.getContext());
                }

                dialogBuilder.setView(dialogView);

                final AlertDialog alertDialog = dialogBuilder.create();

                TextView desarmarAlarmeTitle = dialogView.findViewById(R.id.desarmar_alarme_title);

                TextView desarmarAlarmeDesc = dialogView.findViewById(R.id.desarmar_alarme_desc);
                // For "Garagem", the text reads the dialog_disarm_alarm_desc string plus "
                // "Garagem"!".
                desarmarAlarmeDesc.setText(context.getString(R.string.dialog_disarm_alarm_desc) + " \"" + particao.getDescricao() + "\"!");

                Button desarmarAlarmeBtnCancel = dialogView.findViewById(R.id.desarmar_alarme_btn_cancel);
                desarmarAlarmeBtnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                // In the disarm layout the confirm button's id is desarmar_alarme_btn_armar.
                Button desarmarAlarmeBtnDesarmar = dialogView.findViewById(R.id.desarmar_alarme_btn_armar);
                desarmarAlarmeBtnDesarmar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closed before the network check, as in the arm flow.
                        alertDialog.dismiss();

                        if (ApplicationUtils.getInstance().getNetworkUtils().isActiveNetwork()){

                            // Stays up until a listener closes it; touches outside it do not
                            // dismiss it.
                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                            progressDialog.setIndeterminate(true);
                            progressDialog.setMessage("Desarmando...");
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();

                            Map<String, String> params = new HashMap();
                            // Here too, the token, the alarm's serial and the partition's
                            // number are sent.
                            params.put("token", sessaoMobile.getToken() );
                            params.put("numeroSerial", alarmeMobile.getNumero());
                            params.put("numeroParticao", String.valueOf(particao.getNumero()));

                            // Same request class as arm, aimed at the disarm path.
                            AlarmeComandoRequest alarmeComandoRequest = new AlarmeComandoRequest("/alarmes/desarmar");
                            alarmeComandoRequest.sendRequest(params, new RequestNetwork.RequestNetworkSuccessListener() {
                                @Override
                                public void onSuccess(NetworkResponse response) {
                                    progressDialog.dismiss();
                                    // Only REQUEST_OK shows the confirmation Snackbar.
                                    if (response.statusCode == RequestNetworkConstants.REQUEST_OK) {
                                        Snackbar.make(activity.findViewById(R.id.coordinatorLayoutMain), "Enviado o comando para desarmar o alarme", Snackbar.LENGTH_SHORT ).show();
                                    }
                                }
                            }, new RequestNetwork.RequestNetworkErrorListener() {
                                @Override
                                public void onError(NetworkResponse networkResponse) {

                                    if ( progressDialog.isShowing() ){
                                        progressDialog.dismiss();
                                    }

                                    // A null response leaves no message after the spinner closes.
                                    if (networkResponse != null) {
                                        int statusCode = networkResponse.statusCode;
                                        // 409 reports a pending duplicate command, 403 a
                                        // connection problem, and unauthorized leads to log-off;
                                        // any other status, such as 500, ends "Status code: 500".
                                        if (statusCode == HttpURLConnection.HTTP_CONFLICT) {
                                            Snackbar.make(activity.findViewById(R.id.coordinatorLayoutMain), "Esse comando já existe e ainda está Pendente. Aguarde o envio. ", 4500 ).show();
                                        } else if ( statusCode == HttpURLConnection.HTTP_FORBIDDEN ){
                                            String msg = "Erro na conexão, verifique sua conexão com a internet e tente novamente. Status code: " + statusCode;
                                            Snackbar.make(activity.findViewById(R.id.coordinatorLayoutMain), msg, 4500 ).show();
                                        } else if ( statusCode == RequestNetworkConstants.REQUEST_UNAUTHORIZED ){
                                            LogOffUtils.fazerLogOff(activity);
                                        } else {
                                            String msg = "Ocorre um erro ao desarmar o alarme. Status code: " + statusCode;
                                            Snackbar.make(activity.findViewById(R.id.coordinatorLayoutMain), msg, Snackbar.LENGTH_SHORT ).show();
                                        }
                                    }

                                }
                            }, new RequestNetwork.RequestNetworkUnathorizedListener() {
                                @Override
                                public void onUnathorized(NetworkResponse networkResponse) {
                                    // Logs off only on a non-null response whose status is
                                    // REQUEST_UNAUTHORIZED.
                                    if (networkResponse != null){
                                        if (networkResponse.statusCode == RequestNetworkConstants.REQUEST_UNAUTHORIZED){
                                            LogOffUtils.fazerLogOff(activity);
                                        }
                                    }
                                }
                            });

                        } else {

                            // As in arm, nothing is shown while the activity is finishing.
                            if ( !activity.isFinishing() ){
                                try {
                                    Map<String, PortalParametros> portalParametrosMap = portalParametrosDAO.getPortalParametrosMap();
                                    if (portalParametrosMap.containsKey("mobile.modo.offline")) {
                                        PortalParametros param = portalParametrosMap.get("mobile.modo.offline");
                                        // The offline dialog appears only when the parameter's
                                        // value is exactly "1"; anything else gives the
                                        // no-connection Snackbar.
                                        if (param != null && param.getValor() != null && !param.getValor().isEmpty() && param.getValor().equals("1")) {
                                            portalDadosDAO.get();
                                            ViewGroup container = activity.findViewById(com.google.android.material.R.id.container);
                                            dialogUtils.dialogNotInternetConection(activity.getLayoutInflater(), container, activity.findViewById(R.id.coordinatorLayoutMain));
                                        } else {
                                            Snackbar.make(activity.findViewById(R.id.coordinatorLayoutMain), activity.getString(R.string.snack_not_conection_internet_error), Snackbar.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Snackbar.make(activity.findViewById(R.id.coordinatorLayoutMain), activity.getString(R.string.snack_not_conection_internet_error), Snackbar.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            }
                        }
                    }
                });

                // Must come before show() for the dialog to open without a title bar.
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.show();

            }
        });


        // Advance: opens the detail fragment for this partition's zones.
        holder.btnAvancar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                try {
                    // The zones travel as one JSON string under "zonasList", written with
                    // JacksonUtils' ObjectMapper rather than passed as objects.
                    bundle.putSerializable("zonasList",
                            new JacksonUtils().getObjectMapper().writeValueAsString(particao.getZonas()));

                    Fragment fragment = new FragmentParticaoDetalhes();
                    fragment.setArguments(bundle);

                    // This local toolbar comes from the current activity and hides the field of
                    // the same name; its title is set to the partition's description before the
                    // fragment changes.
                    Toolbar toolbar = ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity().findViewById(R.id.toolbar);
                    TextView titleToolbar = toolbar.findViewById(R.id.titleToolbar);
                    titleToolbar.setText(particao.getDescricao());

                    FragmentUtils.changeFragmentContainerBody(fragmentManager, fragment, true, "modeOnline");
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
        });

        // The partition number is an int and is shown as decimal text, such as 3 shown as "3".
        holder.txtZonaNumero.setText(Integer.toString(particao.getNumero()));
        holder.txtDescricao.setText(particao.getDescricao());

        return view;
    }


    /**
     * Holds the row's views so they are looked up once per inflated row.
     */
    static class ViewHolder {
        /**
         * The holder keeps no partition data, so a recycled row must be refilled in full by
         * getView.
         */
        private TextView txtZonaNumero;
        private TextView txtDescricao;
        private Button btnArmar;
        private Button btnDesarmar;
        private Button btnAvancar;
        private ImageView imgStatus;
    }
}
