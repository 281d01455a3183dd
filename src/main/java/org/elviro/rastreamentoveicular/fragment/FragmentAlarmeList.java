/*
 * Lists the current user's alarms in a RecyclerView with pull-to-refresh and opens the detail
 * screen for a tapped alarm. getAlarmes is the single loading path, called once from onCreateView
 * and again on every swipe. With a network it sends an AlarmeRequest carrying the session token;
 * on an OK status it reads every AlarmeMobile stored in Realm, replaces alarmeMobileList and
 * builds a new adapter. The click listener reads that same list by position and hands the chosen
 * alarm to FragmentAlarmeDetalhes as JSON. Without a network, the portal parameter
 * "mobile.modo.offline" selects between a no-connection dialog and a snackbar.
 */
package org.elviro.rastreamentoveicular.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.grooups.mportal.application.R;

import com.android.volley.NetworkResponse;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.RealmResults;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elviro.rastreamentoveicular.adapter.AlarmeListAdapter;
import org.elviro.rastreamentoveicular.adapter.RecyclerItemClickListener;
import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.PortalDadosImpl;
import org.elviro.rastreamentoveicular.dao.impl.PortalParametrosDAOImpl;
import org.elviro.rastreamentoveicular.dao.impl.SessaoMobileDAOImpl;
import org.elviro.rastreamentoveicular.dao.interfaces.PortalDadosDAO;
import org.elviro.rastreamentoveicular.dao.interfaces.PortalParametrosDAO;
import org.elviro.rastreamentoveicular.dao.interfaces.SessaoMobileDAO;
import org.elviro.rastreamentoveicular.model.mobile.AlarmeMobile;
import org.elviro.rastreamentoveicular.model.mobile.PortalParametros;
import org.elviro.rastreamentoveicular.model.mobile.SessaoMobile;
import org.elviro.rastreamentoveicular.request.RequestNetwork;
import org.elviro.rastreamentoveicular.request.RequestNetworkConstants;
import org.elviro.rastreamentoveicular.request.alarmes.AlarmeRequest;
import org.elviro.rastreamentoveicular.utils.DialogUtils;
import org.elviro.rastreamentoveicular.utils.FragmentUtils;
import org.elviro.rastreamentoveicular.utils.JacksonUtils;
import org.elviro.rastreamentoveicular.utils.LogOffUtils;
import org.elviro.rastreamentoveicular.utils.TipoLinkUtils;

/**
 * Shared state: alarmeMobileList is written by the request callback and read by the item click
 * listener, and mActivity is used by both and by the offline branch.
 */
public class FragmentAlarmeList extends Fragment {

    /**
     * ATRIBUTOS
     */
    private List<AlarmeMobile> alarmeMobileList = new ArrayList<>();
    /**
     * Assigned in onCreateView; getAlarmes sets a fresh adapter on it after each successful load.
     */
    private RecyclerView recyclerViewAlarmes;
    /**
     * Set in onAttach, which casts the host, so the host must be an AppCompatActivity. onDetach
     * replaces it with the activity held by ApplicationUtils, so the network callbacks, which use
     * it for strings and views, still have an activity after detach.
     */
    private AppCompatActivity mActivity;
    private SwipeRefreshLayout swipeRefreshLayout;

    private SessaoMobileDAO sessaoMobileDAO = new SessaoMobileDAOImpl();
    /**
     * Loaded in onCreateView and reloaded by getAlarmes while still null. Its token is the only
     * request parameter.
     */
    private SessaoMobile sessaoMobile;
    private PortalDadosDAO portalDadosDAO = new PortalDadosImpl();

    /**
     * Its alterLinkDefaultOrContingency() is called only for error status 10 and for HTTP 408.
     */
    private TipoLinkUtils tipoLinkUtils = new TipoLinkUtils();
    /**
     * Used only in the offline branch, when the offline-mode parameter is "1".
     */
    private DialogUtils dialogUtils = new DialogUtils();
    /**
     * Supplies the parameter map checked for the "mobile.modo.offline" key when there is no
     * network.
     */
    private PortalParametrosDAO portalParametrosDAO = new PortalParametrosDAOImpl();

    /**
     * MÉTODOS
     */
    @Override
    public void onAttach(Activity activity) {
        // The base call runs before the cast, so the host is attached before it is stored.
        super.onAttach(activity);

        mActivity = (AppCompatActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewConstructor = null;

        if (inflater != null) {

            // Both swipeRefreshLayout and recyclerViewAlarmes live in this layout and must be
            // looked up before getAlarmes runs.
            viewConstructor = inflater.inflate(R.layout.fragment_alarme_list, container, false);

            // Without this the framework would not call onCreateOptionsMenu for this fragment.
            setHasOptionsMenu(true);

            // Reads the session before the first getAlarmes call below, so the first request can
            // usually use it at once.
            sessaoMobile = sessaoMobileDAO.get();

            portalDadosDAO.get();

            recyclerViewAlarmes = viewConstructor.findViewById(R.id.recycler_view_alarmes);

            // A vertical LinearLayoutManager shows the alarms as a single scrolling column.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerViewAlarmes.setLayoutManager(linearLayoutManager);

            // Adicionando eventos de click
            recyclerViewAlarmes.addOnItemTouchListener(
                    new RecyclerItemClickListener(viewConstructor.getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            // position indexes into alarmeMobileList, the same list the current
                            // adapter was built from. For example, tapping the third row gives
                            // position 2 and sends alarmeMobileList.get(2).
                            if (alarmeMobileList != null) {

                                //TRANSFORMANDO O ALARME SELECIONADO EM JSON PARA SER ENVIADO AO FRAGMENT DE DETALHES.
                                JacksonUtils jacksonUtils = new JacksonUtils();
                                Bundle bundleAlarmeMobile = new Bundle();
                                try {
                                    // Stores the alarm as a JSON String through putSerializable,
                                    // since a String is Serializable. FragmentAlarmeDetalhes reads
                                    // it back with getSerializable and a String cast, so the key
                                    // and type must stay in step on both sides.
                                    bundleAlarmeMobile.putSerializable("alarmeMobile", jacksonUtils.getObjectMapper().
                                            writeValueAsString(alarmeMobileList.get(position)));

                                    Fragment fragmentAlarmeDetalhes = new FragmentAlarmeDetalhes();
                                    fragmentAlarmeDetalhes.setArguments(bundleAlarmeMobile);
                                    // The detail fragment gets its arguments before it is handed
                                    // to FragmentUtils, so they are in place when its onCreateView
                                    // runs.
                                    FragmentUtils.changeFragmentContainerBody(mActivity.getSupportFragmentManager(), fragmentAlarmeDetalhes, true, "modeOnline");

                                } catch (JsonProcessingException e) {
                                    e.printStackTrace();
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            }
                        }
                    }));


            swipeRefreshLayout = viewConstructor.findViewById(R.id.swipe_refresh_recycler_view_alarmes);

            // A swipe runs the same loading path as the first display, so both share the same
            // success and error handling.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getAlarmes();
                }
            });


            // Must run after swipeRefreshLayout and recyclerViewAlarmes are assigned above,
            // because getAlarmes and its callbacks use both.
            getAlarmes();


            // Looks the toolbar up in the host activity because the title view belongs to the
            // activity's layout, not to this fragment.
            Toolbar toolbar = mActivity.findViewById(R.id.toolbar);

            TextView textViewTitleToolbar = toolbar.findViewById(R.id.titleToolbar);
            textViewTitleToolbar.setText(getString(R.string.txt_view_fragment_alarms_title));

        }

        return viewConstructor;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflates the menu resource fragment_veiculo_list_menu into the activity's options menu.
        inflater.inflate(R.menu.fragment_veiculo_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // No item is handled here; every selection goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // After detach, callbacks still in flight see the activity held by ApplicationUtils
        // instead of the detached one.
        mActivity = ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity();
    }

    /**
     * Obtém os alarmes da API ao selecionar o view ou arrastar para baixo na tela.
     */
    public void getAlarmes() {

        // The network is checked first; without it no request is made and the else branch below
        // reports the missing connection.
        if (ApplicationUtils.getInstance().getNetworkUtils().isActiveNetwork()) {

            // When a swipe started the refresh the spinner is already on. Otherwise it is turned
            // on through post(), which runs setRefreshing from the view's message queue instead of
            // immediately.
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.post(new Runnable() {

                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }

                });
            }

            // Covers a session that did not exist when onCreateView read it.
            if (sessaoMobile == null) {
                sessaoMobile = sessaoMobileDAO.get();
            }

            // A request is sent only with a session. The network is checked again here, just
            // before sending.
            if (sessaoMobile != null && ApplicationUtils.getInstance().getNetworkUtils().isActiveNetwork()) {

                Map<String, String> dadosRequisicao = new HashMap<>();
                // The session token is the only entry in the request data.
                dadosRequisicao.put("token", sessaoMobile.getToken());

                AlarmeRequest alarmeRequest = new AlarmeRequest();

                alarmeRequest.sendRequest(dadosRequisicao, new RequestNetwork.RequestNetworkSuccessListener() {

                    // A field of this listener instance, overwritten on every OK response.
                    RealmResults<AlarmeMobile> alarmeMobileRealmResults = null;

                    @Override
                    public void onSuccess(NetworkResponse networkResponse) {

                        // A response that reaches onSuccess with any status other than REQUEST_OK
                        // only stops the spinner and shows the load-error snackbar.
                        if (networkResponse.statusCode == RequestNetworkConstants.REQUEST_OK) {

                            swipeRefreshLayout.setRefreshing(false);

                            //OBTENDO A LISTA DE ALARMES.
                            alarmeMobileRealmResults = ApplicationUtils.getInstanceRealm().where(AlarmeMobile.class).findAll();
                            // Copies all stored alarms into the field read by the click listener.
                            // For example, five stored alarms give a list of indices 0 to 4,
                            // matching the rows of the adapter built next.
                            alarmeMobileList = alarmeMobileRealmResults.subList(0, alarmeMobileRealmResults.size());

                            //Adaptador
                            //FragmentAlarmeList.this.alarmeMobileList ASSIM REFERENCIANDO AO ATRIBUTO GLOBAL.
                            AlarmeListAdapter alarmeListAdapter = new AlarmeListAdapter(mActivity, FragmentAlarmeList.this.alarmeMobileList);

                            // A new adapter is set on each load instead of updating the old one,
                            // so rows and positions always match the list just read.
                            recyclerViewAlarmes.setAdapter(alarmeListAdapter);

                            // The success snackbar is attached to coordinatorLayoutMain in
                            // mActivity and uses LENGTH_LONG.
                            Snackbar snackbar = Snackbar
                                    .make(mActivity.findViewById(R.id.coordinatorLayoutMain),
                                            mActivity.getString(R.string.snack_upated_list_alarm),
                                            Snackbar.LENGTH_LONG);

                            snackbar.setTextColor(Color.WHITE);
                            snackbar.show();

                        } else {

                            // Stops the spinner on this path too, so a non-OK status does not
                            // leave it running.
                            swipeRefreshLayout.setRefreshing(false);

                            Snackbar snackbar = Snackbar
                                    .make(mActivity.findViewById(R.id.coordinatorLayoutMain),
                                            mActivity.getString(R.string.snack_load_alarms_error),
                                            Snackbar.LENGTH_LONG);

                            snackbar.setTextColor(Color.WHITE);
                            snackbar.show();
                        }

                    }
                }, new RequestNetwork.RequestNetworkErrorListener() {
                    @Override
                    public void onError(NetworkResponse networkResponse) {

                        // The spinner stops for every error before any status check, including a
                        // null response.
                        swipeRefreshLayout.setRefreshing(false);

                        // A null response stops the spinner and shows no message.
                        if (networkResponse != null) {

                            int statusCode =  networkResponse.statusCode;

                            // Status 10 and HTTP 408 are the only codes that call
                            // alterLinkDefaultOrContingency(). Each coded message is its resource
                            // text plus a space plus the code, for example the status-10 text
                            // followed by " 10".
                            if (statusCode == 10) {

                                tipoLinkUtils.alterLinkDefaultOrContingency();

                                String message = mActivity.getString(R.string.snack_status_code_10_error) + " " + statusCode;

                                // Error snackbars here use a 4500 ms duration and the coordinator
                                // in the ApplicationUtils activity, not in mActivity.
                                Snackbar snackbar = Snackbar
                                        .make(ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity().findViewById(R.id.coordinatorLayoutMain),
                                                message,
                                                4500);

                                snackbar.setTextColor(Color.WHITE);
                                snackbar.show();

                            } else if(statusCode == 20){

                                // Status 20 shows its own message and does not touch the links.
                                String message = mActivity.getString(R.string.snack_status_code_20_error) + " " + statusCode;

                                Snackbar snackbar = Snackbar
                                        .make(ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity().findViewById(R.id.coordinatorLayoutMain),
                                                message,
                                                4500);

                                snackbar.setTextColor(Color.WHITE);
                                snackbar.show();

                            } else if(statusCode == 30){

                                // Status 30 shows its own message and does not touch the links.
                                String message = mActivity.getString(R.string.snack_status_code_30_error) + " " + statusCode;

                                Snackbar snackbar = Snackbar
                                        .make(ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity().findViewById(R.id.coordinatorLayoutMain),
                                                message,
                                                4500);

                                snackbar.setTextColor(Color.WHITE);
                                snackbar.show();
                            } else if(statusCode == 40) {

                                // Status 40 shows its own message and does not touch the links.
                                String message = mActivity.getString(R.string.snack_status_code_40_error) + " " + statusCode;

                                Snackbar snackbar = Snackbar
                                        .make(ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity().findViewById(R.id.coordinatorLayoutMain),
                                                message,
                                                4500);

                                snackbar.setTextColor(Color.WHITE);
                                snackbar.show();
                            } else if(statusCode == RequestNetworkConstants.REQUEST_UNAUTHORIZED){

                                // REQUEST_UNAUTHORIZED in the error listener logs the user off
                                // through LogOffUtils with this fragment's activity and shows no
                                // snackbar.
                                LogOffUtils.fazerLogOff(FragmentAlarmeList.this.getActivity());

                            } else if (statusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {

                                // A client timeout calls the same link switch as status 10 before
                                // showing its message.
                                tipoLinkUtils.alterLinkDefaultOrContingency();

                                String message = mActivity.getString(R.string.snack_status_code_408_error) + " " + statusCode;

                                Snackbar snackbar = Snackbar
                                        .make(ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity().findViewById(R.id.coordinatorLayoutMain),
                                                message,
                                                4500);

                                snackbar.setTextColor(Color.WHITE);
                                snackbar.show();
                            }
                            else {
                                // Any other status shows the generic load-error text, without the
                                // code appended.
                                Snackbar snackbar = Snackbar
                                        .make(ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity().findViewById(R.id.coordinatorLayoutMain),
                                                mActivity.getString(R.string.snack_load_alarms_error),
                                                4500);

                                snackbar.setTextColor(Color.WHITE);
                                snackbar.show();
                            }
                        }
                    }
                }, new RequestNetwork.RequestNetworkUnathorizedListener() {
                    @Override
                    public void onUnathorized(NetworkResponse networkResponse) {

                        // The unauthorized listener only stops the spinner and shows the
                        // authentication-error snackbar with LENGTH_LONG. It does not log off the
                        // way the REQUEST_UNAUTHORIZED branch of onError does.
                        swipeRefreshLayout.setRefreshing(false);

                        Snackbar snackbar = Snackbar
                                .make(mActivity.findViewById(R.id.coordinatorLayoutMain),
                                        mActivity.getString(R.string.snack_authentication_error),
                                        Snackbar.LENGTH_LONG);

                        snackbar.setTextColor(Color.WHITE);
                        snackbar.show();
                    }
                });

            }
        } else {

            // No request is made, so a spinner that a swipe started stops here.
            swipeRefreshLayout.setRefreshing(false);

            // Shows nothing while the activity is finishing.
            if (!mActivity.isFinishing()) {

                try {

                    // Any exception in the lookup or in building the message is caught below, so a
                    // parameter problem is logged instead of propagating.
                    Map<String, PortalParametros> portalParametrosMap = portalParametrosDAO.getPortalParametrosMap();

                    // Only a value of exactly "1" opens the dialog. A missing key, a null entry, a
                    // null or empty value, or any other value such as "0" all end in the same
                    // no-connection snackbar.
                    if (portalParametrosMap.containsKey("mobile.modo.offline")) {

                        PortalParametros portalParametros = portalParametrosMap.get("mobile.modo.offline");

                        if (portalParametros != null) {
                            if (portalParametros.getValor() != null && !portalParametros.getValor().isEmpty()) {
                                if (portalParametros.getValor().equals("1")) {

                                    // Looks up the container id from the Material library's R
                                    // class in the activity and passes it to the dialog as its
                                    // parent.
                                    ViewGroup viewGroupContainer = mActivity.findViewById(com.google.android.material.R.id.container);

                                    dialogUtils.dialogNotInternetConection(getLayoutInflater(),
                                            viewGroupContainer,
                                            mActivity.findViewById(R.id.coordinatorLayoutMain));
                                } else {

                                    Snackbar snackbar = Snackbar
                                            .make(mActivity.findViewById(R.id.coordinatorLayoutMain),
                                                    getString(R.string.snack_not_conection_internet_error),
                                                    Snackbar.LENGTH_LONG);

                                    snackbar.setTextColor(Color.WHITE);
                                    snackbar.show();
                                }
                            } else {
                                Snackbar snackbar = Snackbar
                                        .make(mActivity.findViewById(R.id.coordinatorLayoutMain),
                                                getString(R.string.snack_not_conection_internet_error),
                                                Snackbar.LENGTH_LONG);

                                snackbar.setTextColor(Color.WHITE);
                                snackbar.show();
                            }
                        } else {
                            Snackbar snackbar = Snackbar
                                    .make(mActivity.findViewById(R.id.coordinatorLayoutMain),
                                            getString(R.string.snack_not_conection_internet_error),
                                            Snackbar.LENGTH_LONG);

                            snackbar.setTextColor(Color.WHITE);
                            snackbar.show();
                        }
                    } else {

                        Snackbar snackbar = Snackbar
                                .make(mActivity.findViewById(R.id.coordinatorLayoutMain),
                                        getString(R.string.snack_not_conection_internet_error),
                                        Snackbar.LENGTH_LONG);

                        snackbar.setTextColor(Color.WHITE);
                        snackbar.show();
                    }


                } catch (Exception e) {
                    // The exception is printed and also sent to Crashlytics; no message is shown
                    // to the user.
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

        }

    }


}
