/*
 * Checks the label/value rows that ListDataUtils builds for vehicle detail, route detail and two
 * kinds of occurrence, with the device time zone set to UTC. linhas flattens each list into
 * "label=value" strings, so one comparison covers the row order and every placeholder. The two
 * occurrence tests format the same instant: one list shows it at GMT-3, the other in the device
 * zone. tearDown restores the zone saved when the test object was built, because the default zone
 * is shared by the whole JVM.
 */
package org.elviro.rastreamentoveicular.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.elviro.rastreamentoveicular.TestSupport;
import org.elviro.rastreamentoveicular.activity.MainActivity;
import org.elviro.rastreamentoveicular.model.mobile.DispositivoMobile;
import org.elviro.rastreamentoveicular.model.mobile.MensagemNotificacao;
import org.elviro.rastreamentoveicular.model.mobile.MensagemNotificacaoOcorrencia;
import org.elviro.rastreamentoveicular.model.mobile.OcorrenciasMobile;
import org.elviro.rastreamentoveicular.model.mobile.PosicaoMobile;
import org.elviro.rastreamentoveicular.model.mobile.VeiculoMobile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListDataUtilsTest {

    /**
     * Text the lists show for a value that is null, empty or unset.
     */
    private static final String SEM = "Sem informação";

    private final TimeZone zonaPadrao = TimeZone.getDefault();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.newPortal();
        TestSupport.logIn("joao", "1234");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A device zone other than GMT-3.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zonaPadrao);
    }

    /**
     * Joins the first two entries of each row, label and value, with "="; any further entries are
     * ignored.
     */
    private static List<String> linhas(List<String[]> rows) {
        List<String> linhas = new ArrayList<>();
        for (String[] row : rows) {
            linhas.add(row[0] + "=" + row[1]);
        }
        return linhas;
    }

    @Test
    public void vehicleDetailHas21RowsWithThePlaceholderForMissingValues() {
        PosicaoMobile posicaoMobile = new PosicaoMobile(null, "17/12/2026 08:00:00", "", -23.55, -46.63,
                "Av. Paulista, 1000", 0, 1, null, null, 87.6, null);
        posicaoMobile.setTemperatura(0.0);
        posicaoMobile.setNivelCombustivel(0.0);
        VeiculoMobile veiculoMobile = MapasUtilsTest.veiculo("ABC1D23", "F1", null, posicaoMobile);
        veiculoMobile.setModelo("Strada");
        veiculoMobile.setCor("Branco");

        // Speed 87.6 is rounded to "88 km/h", ignition 0 reads Desligada and block 1 reads
        // Bloqueado. The empty string and the nulls given to the position all produce the
        // placeholder. A temperature of 0.0 still prints as "0.0 ºC", while a fuel level of 0.0
        // produces the placeholder.
        assertEquals(Arrays.asList("Placa=ABC1D23", "Equipamento=" + SEM, "Chassi=" + SEM,
                "Data do GPS=17/12/2026 08:00:00", "Data do evento=" + SEM, "Data da comunicação=" + SEM,
                "Proprietário=" + SEM, "Velocidade=88 km/h", "Motorista=" + SEM, "RE=" + SEM, "Marca=" + SEM,
                "Modelo=Strada", "Cor=Branco", "Bateria do veículo=" + SEM, "Bateria do equipamento=" + SEM,
                "Ignição=Desligada", "Bloqueio=Bloqueado", "Localização=Av. Paulista, 1000", "Odômetro=" + SEM,
                "Temperatura=0.0 ºC", "Nível do tanque=" + SEM),
                linhas(new ListDataUtils().getListaDetalheVeiculo(veiculoMobile, activity)));
    }

    @Test
    public void routeDetailShowsTheTripTotalsAndThePlaceholderForMissingOnes() {
        DispositivoMobile dispositivoMobile = new DispositivoMobile();
        dispositivoMobile.setNumeroStr("860000000000001");
        dispositivoMobile.setViagemDistanciaTotal("12,5 km");
        dispositivoMobile.setViagemVelocidadeMedia(42.5);
        // An empty string counts as missing and shows the placeholder, as do the unset maximum
        // speed and running time.
        dispositivoMobile.setTempoTotalLigadoParado("");
        VeiculoMobile veiculoMobile = MapasUtilsTest.veiculo("ABC1D23", null, null, null);
        veiculoMobile.setDispositivoMobile(dispositivoMobile);
        ListDataUtils listDataUtils = new ListDataUtils();

        // The average speed keeps its decimal ("42.5 km/h"), unlike the rounded vehicle speed, and
        // the distance text is shown exactly as stored.
        assertEquals(Arrays.asList("Equipamento=860000000000001", "Distância percorrida=12,5 km",
                "Velocidade máxima=" + SEM, "Velocidade média=42.5 km/h", "Tempo ligado=" + SEM,
                "Tempo ligado parado=" + SEM), linhas(listDataUtils.getListaDetalheRotaVeiculo(veiculoMobile, activity)));
        // A null vehicle raises no exception: every row keeps its label and ends with the
        // placeholder.
        for (String linha : linhas(listDataUtils.getListaDetalheRotaVeiculo(null, activity))) {
            assertTrue(linha, linha.endsWith("=" + SEM));
        }
    }

    @Test
    public void occurrenceListFormatsItsDateAtGmtMinus3() {
        MensagemNotificacaoOcorrencia ocorrencia = new MensagemNotificacaoOcorrencia();
        // 17:05:09 UTC on 3 March 2024.
        ocorrencia.setDataOcorrencia(new Date(1709485509000L));
        ocorrencia.setPlaca("ABC1D23");
        ocorrencia.setProprietario("João Silva");
        ocorrencia.setDescricao("Velocidade acima de 100 km/h");
        ocorrencia.setEvento("Excesso de velocidade");
        MensagemNotificacao mensagem = new MensagemNotificacao();
        mensagem.setMensagem("Alerta de velocidade");
        ListDataUtils listDataUtils = new ListDataUtils();

        // 1709485509000 ms is 17:05:09 UTC, and the row shows 14:05:09, three hours earlier. So
        // this list formats at GMT-3 even though the device zone is UTC. The unset location leaves
        // an empty value here rather than the placeholder.
        assertEquals(Arrays.asList("Mensagem=Alerta de velocidade", "Data da ocorrência=03/03/2024 14:05:09",
                "Localização=", "Motorista=João Silva", "Placa=ABC1D23",
                "Descrição=Velocidade acima de 100 km/h", "Data do evento=Excesso de velocidade", "Proprietário=João Silva"),
                linhas(listDataUtils.getListaDetalheNotificacaoOcorrencia(activity, ocorrencia, mensagem)));
        // With no occurrence the list is empty, not a list of placeholders.
        assertTrue(listDataUtils.getListaDetalheNotificacaoOcorrencia(activity, null, mensagem).isEmpty());
    }

    @Test
    public void anchorOccurrenceListUsesTheDeviceZoneAndThePlaceholder() {
        OcorrenciasMobile ocorrencia = new OcorrenciasMobile();
        ocorrencia.setDataOcorrencia(new Date(1709485509000L));
        ocorrencia.setPlaca("ABC1D23");
        ocorrencia.setEvento("Saída da âncora");
        ListDataUtils listDataUtils = new ListDataUtils();

        // The same instant shows as 17:05:09 here, because the anchor list formats in the device
        // zone, UTC in this test. The unset event date, description and location give the
        // placeholder.
        assertEquals(Arrays.asList("Data da comunicação=03/03/2024 17:05:09", "Data do evento=" + SEM,
                "Placa=ABC1D23", "Evento=Saída da âncora", "Descrição=" + SEM, "Localização=" + SEM),
                linhas(listDataUtils.getListaDetalheNotificacaoParametrosAncora(activity, ocorrencia)));
        // A null anchor occurrence also yields an empty list.
        assertTrue(listDataUtils.getListaDetalheNotificacaoParametrosAncora(activity, null).isEmpty());
    }
}
