/*
 * Builds the information screen. When its view is created, it loads the mobile session from the
 * DAO, reads the app version and sets the toolbar title. If the session is valid, it fills text
 * views with the user, version, portal code, id and name, URL, tracked plate, network state,
 * location mode and the value from TelefoneUtils. The host activity is captured in onAttach and
 * used throughout onCreateView, so the lifecycle order of attach before create is required.
 * Repeated taps on the user name open an alert with connection data, and the tap count lives in a
 * static field.
 */
package org.elviro.rastreamentoveicular.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import br.com.grooups.mportal.application.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.SessaoMobileDAOImpl;
import org.elviro.rastreamentoveicular.dao.interfaces.SessaoMobileDAO;
import org.elviro.rastreamentoveicular.model.mobile.PortalParametros;
import org.elviro.rastreamentoveicular.model.mobile.SessaoMobile;
import org.elviro.rastreamentoveicular.utils.ActivityUtils;
import org.elviro.rastreamentoveicular.utils.LocationUtils;
import org.elviro.rastreamentoveicular.utils.TelefoneUtils;

public class FragmentSobre extends Fragment {

    /**
     * Tap counter for the user name view. Being static, it is shared by every instance and
     * survives recreated views; it starts at 0 by Java default.
     */
    public static int CONTADOR_CLICKEASTER;
    /**
     * Host activity cast in onAttach. onCreateView dereferences it for the package manager,
     * toolbar, location utils and strings, so it must be set first.
     */
    private AppCompatActivity mActivity;

    /**
     * Loaded at each view creation; the tap listener reloads it from the DAO if it is null when
     * tapped.
     */
    private SessaoMobile sessaoMobile;

    private final TelefoneUtils telefoneUtils = new TelefoneUtils();

    private final SessaoMobileDAO sessaoMobileDAO = new SessaoMobileDAOImpl();

    /**
     * Called to create the content view for this Fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Stays null when no inflater is given: nothing is set up and null is returned.
        View rootView = null;
        if (inflater != null) {
            rootView = inflater.inflate(R.layout.fragment_informacoes, container, false);

            LocationUtils locationUtils = LocationUtils.getInstance(mActivity);

            String versionName;
            // Read once; the same instance feeds the validity check and every value shown below.
            sessaoMobile = this.sessaoMobileDAO.get();
            // Captura a versao do aplicativo
            try {
                // Any failure in the package lookup is printed and reported to Crashlytics,
                // leaving the version as an empty string instead of aborting the screen.
                versionName = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                versionName = "";
            }

            TextView usuario = rootView.findViewById(R.id.usuario);
            TextView versao = rootView.findViewById(R.id.versao);
            TextView codMob = rootView.findViewById(R.id.codigo_mobile);
            TextView idMobile = rootView.findViewById(R.id.aplicacao);
            TextView urlPortal = rootView.findViewById(R.id.url_portal);
            TextView txtViewPlaca = rootView.findViewById(R.id.placa_smartfone);
            TextView txtViewDeviceName = rootView.findViewById(R.id.dispositivo_smartfone);
            TextView internetConnection = rootView.findViewById(R.id.status_internet);
            TextView locationStatus = rootView.findViewById(R.id.status_localizacao);

            // Buscando o objeto principal da Activity, que possui um TextView com o título da página
            Toolbar toolbar = mActivity.findViewById(R.id.toolbar);
            TextView toolbarTitle = toolbar.findViewById(R.id.titleToolbar);

            // Alterando o título da página
            toolbarTitle.setText(getString(R.string.txt_view_fragment_info_title));

            // Value fields and the tap listener are set only for a valid session; otherwise the
            // views keep their layout defaults.
            if (ApplicationUtils.getInstance().getSecurityUtils().isValidSession(sessaoMobile)) {
                usuario.setText(sessaoMobile.getUsuarioDados().getUsuario());

                // After several clicks on the user name, shows the server connection data
                usuario.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is attached only to the usuario TextView, so the clicked
                        // view is a TextView.
                        TextView textView = (TextView) v;

                        // The check runs before the increment. From 0, taps one to five raise the
                        // counter to 5 and the sixth tap opens the alert. After the reset and
                        // increment it is 1, so each later alert needs five more taps.
                        if (CONTADOR_CLICKEASTER > 4) {

                            if (sessaoMobile == null)
                                sessaoMobile = sessaoMobileDAO.get();

                            // The message is built in order: a portal block only when the view's
                            // text equals system, then the parameters list or a placeholder.
                            String message = "";

                            if (sessaoMobile != null) {


                                //Verifica a keyword do botao
                                if (textView.getText().equals("system")) {
                                    if (sessaoMobile.getPortalDados() != null) {
                                        // Shows the session token, portal id, mirror id and the
                                        // server as restIp:restPorta.
                                        message = " -- Dados do Portal -- \n"
                                                + sessaoMobile.getToken()
                                                + "\nID: " + sessaoMobile.getPortalDados().getId()
                                                + "\nID Espelho: " + sessaoMobile.getPortalDados().getAppIdEspelho()
                                                + "\nServidor: " + sessaoMobile.getPortalDados().getRestIp() + ":" + sessaoMobile.getPortalDados().getRestPorta() + "\n";
                                    } else {
                                        message = "Sem dados do Portal" + "\n";
                                    }
                                }

                                // This header is appended for any non-null session, whether or not
                                // the portal block was added.
                                message += "-- Parametros -- \n";

                                if (sessaoMobile.getPortalDados() != null) {
                                    if (sessaoMobile.getPortalDados().getPortalParametrosList() != null && !sessaoMobile.getPortalDados().getPortalParametrosList().isEmpty()) {
                                        // Each parameter adds its key and value on separate lines
                                        // plus a blank line; a null or empty list gives one
                                        // placeholder line instead.
                                        for (PortalParametros portalParametros : sessaoMobile.getPortalDados().getPortalParametrosList()) {
                                            message = message.concat(portalParametros.getChave() + "\n" + portalParametros.getValor() + "\n\n");
                                        }
                                    } else {
                                        message += "Parametros vazios" + "\n";
                                    }
                                } else {
                                    message += "Sem dados do Portal" + "\n";
                                }
                            } else {
                                // With no session even after the reload, the alert holds only this
                                // line.
                                message += "Sem dados do usuario" + "\n";
                            }

                            ActivityUtils.showAlert(getContext(), message, "Dados de Conexão com o Servidor");

                            // This reset to 0 is raised to 1 straight away by the increment below.
                            CONTADOR_CLICKEASTER = 0;
                        }

                        CONTADOR_CLICKEASTER++;
                    }
                });

                versao.setText(versionName);
                codMob.setText(sessaoMobile.getPortalDados().getCodigoMobile());
                // Joins id and name with a dash; for example, id 7 and name Central show as
                // 7-Central.
                idMobile.setText(String.valueOf(sessaoMobile.getPortalDados().getId()).concat("-").concat(sessaoMobile.getPortalDados().getNome()));
                urlPortal.setText(sessaoMobile.getPortalDados().getUrl());
                // Falls back to the not-tracked string when there is no tracking record or its
                // plate is null.
                txtViewPlaca.setText(sessaoMobile.getRastreioSmartphone() != null && sessaoMobile.getRastreioSmartphone().getPlaca() != null ?
                        sessaoMobile.getRastreioSmartphone().getPlaca()
                        : mActivity.getString(R.string.txt_view_fragment_sobre_not_tracked));
                // Network and location texts are computed once at view creation and are not
                // refreshed while the screen is shown.
                internetConnection.setText(ApplicationUtils.getInstance().getNetworkUtils().getNetworkConnection());
                locationStatus.setText(locationUtils.getLocationModeName(mActivity));
                txtViewDeviceName.setText(telefoneUtils.getImei());
            }
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The reference is replaced with the activity held by ApplicationUtils rather than
        // cleared.
        mActivity = ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity();
    }

    /**
     * Called when the fragment is attached to its activity; keeps a reference to it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not an AppCompatActivity.
        mActivity = (AppCompatActivity) activity;
    }

}
