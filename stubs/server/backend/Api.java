// Backend replacement for the app's web backend: a stand-in server for tests and the start command.
// Api: answer shapes shared by the handler groups (feed/mensajes/res blocks, the "no account"
// answer, the common turno row).
package backend;

import backend.BackendServer.Handler;
import backend.BackendServer.Req;
import backend.Store.Agenda;
import backend.Store.Paciente;
import backend.Store.Turno;

import java.util.Map;

import static backend.Json.a;
import static backend.Json.o;

final class Api {
    private Api() {}

    static final String NO_SESSION = "Sesión cerrada, ingrese nuevamente";

    /** {"feed":[{"res":res,"msg":msg}]} */
    static Map<String, Object> feed(int res, String msg) {
        return o("feed", a(o("res", res, "msg", msg)));
    }

    /** {"mensajes":[{"mensaje":text}]} */
    static Map<String, Object> mensajes(String text) {
        return o("mensajes", a(o("mensaje", text)));
    }

    /** {"res":[{"ok":"1"}]} */
    static Map<String, Object> resOk() {
        return o("res", a(o("ok", "1")));
    }

    /** What a request for an unknown or closed account gets: every success signal negative. */
    static Map<String, Object> noAccount() {
        return o("control", a(o("res", 0, "off", 1, "msg", NO_SESSION)),
                "feed", a(o("res", 0, "msg", NO_SESSION)),
                "mensajes", a(o("mensaje", NO_SESSION, "estado", 0)),
                "datos", a(o("msg", NO_SESSION)));
    }

    /** Wraps a handler that needs the account named by eid. */
    static Handler acct(Handler h) {
        return r -> r.est == null ? noAccount() : h.handle(r);
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    static String plan(Req r) {
        return String.valueOf(r.est.planId);
    }

    /** The row shape of the turno lists (a confirmar, log, cancelados, confirmados, historial). */
    static Map<String, Object> turnoRow(Store st, Turno t) {
        Agenda ag = st.agendas.get(t.agendaId);
        Paciente p = st.pacientes.get(t.pacienteId);
        return o("turno_id", String.valueOf(t.id), "agenda_id", t.agendaId, "usuario_id", ag == null ? 0 : ag.ownerUid,
                "dia", Store.dayLabel(t.fecha), "hora", t.hora, "estado", t.estado,
                "datosadicionales", p == null ? "(cliente borrado)" : p.nombreCompleto(),
                "paciente_id", t.pacienteId, "primeravez", t.primeravez, "motivo_id", t.motivoId,
                "agendanombre", ag == null ? "" : ag.nombre);
    }
}
