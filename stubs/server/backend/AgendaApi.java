// Backend replacement for the app's web backend: a stand-in server for tests and the start command.
// AgendaApi: agenda configuration — booking rules, weekly and per-date schedules, closed hours,
// extra custom times, services (motivos), hidden slots and hidden days.
package backend;

import backend.BackendServer.Handler;
import backend.BackendServer.Req;
import backend.Store.Agenda;
import backend.Store.Horario;
import backend.Store.Motivo;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static backend.Api.*;
import static backend.Json.a;
import static backend.Json.o;

final class AgendaApi {
    private AgendaApi() {}

    static void register(Map<String, Handler> r) {
        r.put("/app/agenda.leerconfigv4.php", AgendaApi::leerConfig);
        r.put("/app/agenda.guardarconfig.v10.php", AgendaApi::guardarConfig);
        r.put("/app/agenda.horario.datos.v2.php", AgendaApi::horarioDatos);
        r.put("/app/agenda.horario.agregarv3.php", AgendaApi::horarioGuardar);
        r.put("/app/agenda.horario.cerrado.v2.php", AgendaApi::cerrados);
        r.put("/app/agenda.horario.cerrado.actualizar.php", AgendaApi::cerradosGuardar);
        r.put("/app/agenda.horarios.personalizados.php", req -> extras(req, 0));
        r.put("/app/agenda.horario.personalizado.agregar.php", req -> extras(req, 1));
        r.put("/app/agenda.horario.personalizado.borrar.php", req -> extras(req, -1));
        r.put("/app/horario.fecha.personalizada.listar.php", AgendaApi::fechasPersonalizadas);
        r.put("/app/agenda.motivos.php", AgendaApi::motivos);
        r.put("/app/agenda.motivo.enviarv6.php", AgendaApi::motivoGuardar);
        r.put("/app/ocultar.turnos.php", AgendaApi::ocultarTurnos);
        r.put("/app/ocultar.actualizar.php", AgendaApi::ocultarActualizar);
        r.put("/app/agenda.turno.bloqueartodo.php", AgendaApi::bloquearTodo);
        r.put("/app/agenda.calendario.mes.php", AgendaApi::calendarioMes);
        r.put("/app/agenda.calendario.mes.actualizar.php", AgendaApi::calendarioMesActualizar);
    }

    /**
     * The agenda named by the parameter. When the request carries no account (the schedule
     * screens send no eid and the device has no session) the agenda's own account is used.
     */
    static Agenda agenda(Req r, String param) {
        Agenda ag = r.st.agendas.get(r.i(param));
        if (ag == null) return null;
        if (r.est == null) {
            r.est = r.st.ests.get(ag.eid);
            r.user = r.st.admin(r.est);
        }
        return ag.eid == r.est.id ? ag : null;
    }

    /** The schedule keys a request names: its dates ("fechas") when it has any, else its weekday ("dia", 0 = Monday). */
    static List<String> keys(Req r) {
        List<String> out = new ArrayList<>();
        for (LocalDate d : Store.dates(r.s("fechas"))) if (!out.contains(d.toString())) out.add(d.toString());
        if (out.isEmpty()) out.add(Store.weekKey(Math.max(0, Math.min(6, r.i("dia")))));
        return out;
    }

    // ------------------------------------------------------------------ booking rules

    private static final String[] DAY_KEYS = {"lunes", "martes", "miercoles", "jueves", "viernes", "sabado", "domingo"};
    private static final String[] CFG_SWITCHES = {"permiteturnosweb", "requiereconfirmarturno", "requiereseniaotrosmedios",
            "liberarturno", "web_permiteturnosmultiples"};
    private static final String[] CFG_VALUES = {"seniaotrosmediosaclaracion", "tliberarturno", "web_cancelarturnos", "montosenia",
            "web_limiteturnossinconfirmar", "web_tiempomaxdias", "web_tiempomaxconfig", "web_tiempomindias", "web_tiempominhoras",
            "web_limiteturnosxmes"};

    static Object leerConfig(Req r) {
        Agenda ag = agenda(r, "idagenda");
        if (ag == null) return r.est == null ? noAccount() : o("datos", a());
        Map<String, Object> d = o("establecimiento_id", String.valueOf(r.est.id), "plan_id", plan(r), "permisoeditar", flag(r.perm(1)));
        for (String k : CFG_VALUES) d.put(k, ag.cfg.getOrDefault(k, ""));
        // These two are saved as position+1 and read back as the position.
        for (String k : new String[]{"web_limiteturnossinconfirmar", "web_tiempomaxdias"})
            d.put(k, String.valueOf(Math.max(0, Store.toInt(ag.cfg.get(k)) - 1)));
        for (String k : CFG_SWITCHES) d.put(k, ag.cfg.getOrDefault(k, "0"));
        d.put("requieresenia", ag.cfg.getOrDefault("requieresenia", "0"));
        d.put("nombreweb", r.est.web.getOrDefault("web_url", ""));
        d.put("nombreagenda", ag.nombre);
        for (int i = 0; i < 7; i++) {
            Horario h = ag.horarios.get(Store.weekKey(i));
            d.put(DAY_KEYS[i], h == null ? "" : Store.summary(h));
        }
        return o("datos", a(d));
    }

    static Object guardarConfig(Req r) {
        Agenda ag = agenda(r, "idagenda");
        if (ag == null) return r.est == null ? noAccount() : feed(0, "Agenda inexistente");
        if (!r.perm(1)) return feed(0, "El usuario no tiene permisos para editar la agenda");
        for (String k : CFG_SWITCHES) if (r.p.containsKey(k)) ag.cfg.put(k, r.flag(k));
        for (String k : CFG_VALUES) if (r.p.containsKey(k)) ag.cfg.put(k, r.s(k).trim());
        String senia = r.p.containsKey("switchcobrosenia") ? "switchcobrosenia" : "requieresenia";
        if (r.p.containsKey(senia)) ag.cfg.put("requieresenia", r.flag(senia));
        if (r.s("nombreagenda").trim().length() >= 2) ag.nombre = r.s("nombreagenda").trim();
        return feed(1, "Configuración guardada");
    }

    // ------------------------------------------------------------------ schedules

    static Object horarioDatos(Req r) {
        Agenda ag = agenda(r, "idagenda");
        if (ag == null) return noAccount();
        Horario h = ag.horarios.get(keys(r).get(0));
        Map<String, Object> d = h == null
                ? o("turnoscadaxminutos", "2", "clientesporturno", "0", "desde", "168", "hasta", "210", "habilitarturnos", "0",
                "mensaje", "", "plan_id", plan(r), "configurado", "0")
                : o("turnoscadaxminutos", String.valueOf(h.cadaIdx), "clientesporturno", String.valueOf(h.clientesIdx),
                "desde", String.valueOf(h.desde / 5), "hasta", String.valueOf(h.hasta / 5), "habilitarturnos", String.valueOf(h.habilitar),
                "mensaje", h.mensaje, "plan_id", plan(r), "configurado", "1");
        return o("datos", a(d));
    }

    /** "turnos cada": the spinner position, or a text naming the minutes. */
    static int slotIndex(String v) {
        String t = v.trim();
        if (t.matches("\\d+")) return Math.min(Integer.parseInt(t), Store.SLOT_MINUTES.length - 1);
        int min = Store.toInt(t.replaceAll("^\\D+", "")), best = 2;
        for (int i = 0; i < Store.SLOT_MINUTES.length; i++)
            if (Math.abs(Store.SLOT_MINUTES[i] - min) < Math.abs(Store.SLOT_MINUTES[best] - min)) best = i;
        return min > 0 ? best : 2;
    }

    static Object horarioGuardar(Req r) {
        Agenda ag = agenda(r, "idagenda");
        if (ag == null) return noAccount();
        if (!r.perm(1)) return mensajes("El usuario no tiene permisos para editar la agenda");
        List<String> keys = keys(r);
        if (r.on("borrar")) {
            for (String k : keys) {
                ag.horarios.remove(k);
                ag.cerradas.remove(k);
                ag.extras.remove(k);
            }
            return mensajes("Horario borrado");
        }
        int desde = Store.minutes(r.s("desde")), hasta = Store.minutes(r.s("hasta"));
        if (desde < 0 || hasta < 0) return mensajes("Indique el horario de inicio y de fin");
        if (hasta <= desde) return mensajes("La hora de fin debe ser posterior a la de inicio");
        String clientes = r.s("clientesporturno").trim();
        for (String k : keys) {
            Horario h = new Horario();
            h.key = k;
            if (k.startsWith("w")) h.dia = Store.toInt(k.substring(1));
            else h.fecha = LocalDate.parse(k);
            h.desde = desde;
            h.hasta = hasta;
            h.cadaIdx = slotIndex(r.s("turnoscada"));
            h.clientesIdx = clientes.matches("\\d+") ? Integer.parseInt(clientes) : Math.max(0, Store.toInt(clientes.replaceAll("^\\D+", "")) - 1);
            h.habilitar = r.i("habilitarturnos");
            h.mensaje = r.s("mensaje");
            ag.horarios.put(k, h);
        }
        return mensajes("Horario Actualizado");
    }

    static Object cerrados(Req r) {
        Agenda ag = agenda(r, "ida");
        if (ag == null) return r.est == null ? noAccount() : o("feed", a());
        String key = keys(r).get(0);
        Horario h = ag.horarios.get(key);
        TreeSet<String> closed = ag.cerradas.getOrDefault(key, new TreeSet<>());
        List<Object> feed = a();
        if (h != null)
            for (int hr = h.desde / 60; hr <= (h.hasta - 1) / 60; hr++) {
                String hh = Store.two(hr);
                feed.add(o("dia", r.s("dia"), "horario", hh + "hs", "cerrado", closed.contains(hh) ? 1 : 0));
            }
        return o("feed", feed);
    }

    static Object cerradosGuardar(Req r) {
        Agenda ag = agenda(r, "ida");
        if (ag == null) return r.est == null ? noAccount() : o("res", a());
        TreeSet<String> set = new TreeSet<>();
        for (String tok : r.s("estado").split(",")) {
            String digits = tok.replaceAll("\\D", "");
            if (!digits.isEmpty() && Integer.parseInt(digits) < 24) set.add(Store.two(Integer.parseInt(digits)));
        }
        for (String k : keys(r)) ag.cerradas.put(k, new TreeSet<>(set));
        return resOk();
    }

    /** Extra custom times: op 0 lists, 1 adds "horario", -1 removes it; always answers the full list. */
    static Object extras(Req r, int op) {
        Agenda ag = agenda(r, "ida");
        if (ag == null) return r.est == null ? noAccount() : o("feed", a());
        List<String> keys = keys(r);
        String hora = Store.hora(r.s("horario"));
        if (op != 0 && !hora.isEmpty())
            for (String k : keys) {
                TreeSet<String> set = ag.extras.computeIfAbsent(k, x -> new TreeSet<>());
                if (op > 0) set.add(hora);
                else set.remove(hora);
            }
        List<Object> feed = a();
        for (String t : ag.extras.getOrDefault(keys.get(0), new TreeSet<>())) feed.add(o("dia", r.s("dia"), "horario", t, "cerrado", 0));
        return o("feed", feed);
    }

    static Object fechasPersonalizadas(Req r) {
        Agenda ag = agenda(r, "idagenda");
        if (ag == null) return r.est == null ? noAccount() : o("datos", a());
        List<Object> rows = a();
        for (Horario h : ag.horarios.values()) {
            if (h.fecha == null) continue;
            rows.add(o("fecha", Store.dmy(h.fecha), "fechatitulo", Store.dayLabel(h.fecha), "desde", Store.hm(h.desde),
                    "hasta", Store.hm(h.hasta), "turnoscadaxminutos", String.valueOf(h.minutos()),
                    "clientesporturno", h.capacidad() + (h.capacidad() == 1 ? " cliente" : " clientes")));
        }
        return o("datos", rows);
    }

    // ------------------------------------------------------------------ services (motivos)

    static Object motivos(Req r) {
        Agenda ag = agenda(r, "idagenda");
        if (ag == null) return r.est == null ? noAccount() : o("motivos", a());
        List<Object> list = a();
        for (Motivo m : r.st.motivosOf(ag))
            list.add(o("motivo_id", m.id, "nombre", m.nombre, "mostrar", m.mostrar, "montosenia", m.montosenia, "costo", m.costo,
                    "duracion", m.duracion, "requierecobro", m.requierecobro, "mostrardias", m.mostrardias,
                    "descripcion", m.descripcion, "aclaracionenrecordatorio", m.aclaracion, "modalidad", m.modalidad));
        return o("motivos", list);
    }

    static Object motivoGuardar(Req r) {
        Agenda ag = agenda(r, "agendaid");
        if (ag == null) return r.est == null ? noAccount() : mensajes("Agenda inexistente");
        if (!r.perm(1)) return mensajes("El usuario no tiene permisos para editar la agenda");
        String nombre = r.s("nombremotivo").trim();
        if (nombre.length() < 2) return mensajes("Ingrese el nombre del servicio");
        Motivo m = r.st.motivos.get(r.i("motivo_id"));
        if (m == null || m.agendaId != ag.id) {
            m = new Motivo();
            m.id = r.st.next("motivo");
            m.agendaId = ag.id;
            r.st.motivos.put(m.id, m);
        }
        m.nombre = nombre;
        m.montosenia = r.s("montosenia").trim();
        m.costo = r.s("costo").trim();
        m.descripcion = r.s("descripcion");
        m.aclaracion = r.s("aclaracionrecordatorio");
        m.duracion = Math.max(0, r.i("duracion"));
        m.mostrar = r.i("mostrar");
        m.requierecobro = r.i("requierecobro");
        m.modalidad = r.i("modalidad");
        m.mostrardias = r.s("day_picker");
        return mensajes("Servicio guardado");
    }

    // ------------------------------------------------------------------ hidden slots and days

    static Object ocultarTurnos(Req r) {
        Agenda ag = agenda(r, "idagenda");
        LocalDate d = Store.date(r.s("fecha"));
        if (ag == null || d == null) return r.est == null ? noAccount() : o("turnos", a());
        List<Object> rows = a();
        for (String t : r.st.slotTimes(ag, d))
            rows.add(o("dia", Store.dmy(d), "horario", t + "hs", "cerrado", 0, "disponible", r.st.hidden(ag, d, t) ? 0 : 1));
        return o("turnos", rows);
    }

    static Object ocultarActualizar(Req r) {
        Agenda ag = agenda(r, "idagenda");
        LocalDate d = Store.date(r.s("fecha"));
        if (ag == null || d == null) return r.est == null ? noAccount() : o("res", a());
        List<String> todo = times(r.s("todo"));
        ag.ocultos.removeIf(s -> s.startsWith(d + " ") && (todo.isEmpty() || todo.contains(s.substring(11))));
        for (String t : times(r.s("ocultos"))) ag.ocultos.add(d + " " + t);
        return resOk();
    }

    private static List<String> times(String list) {
        List<String> out = new ArrayList<>();
        for (String tok : list.split(",")) {
            String t = Store.hora(tok);
            if (!t.isEmpty()) out.add(t);
        }
        return out;
    }

    static Object bloquearTodo(Req r) {
        Agenda ag = agenda(r, "agendaid");
        LocalDate d = Store.date(r.s("fecha"));
        if (ag == null || d == null) return r.est == null ? noAccount() : o("mensajes", a(o("mensaje", "Agenda o fecha inválida")), "res", a());
        String msg;
        if (r.i("bloqueo") == 1) {
            List<String> slots = r.st.slotTimes(ag, d);
            for (String t : slots) ag.ocultos.add(d + " " + t);
            msg = slots.isEmpty() ? "No hay turnos para ocultar" : "Se ocultaron " + slots.size() + " turnos";
        } else {
            ag.ocultos.removeIf(s -> s.startsWith(d + " "));
            msg = "Todos los turnos están disponibles";
        }
        return o("mensajes", a(o("mensaje", msg)), "res", a(o("ok", "1")));
    }

    static Object calendarioMes(Req r) {
        Agenda ag = agenda(r, "idagenda");
        LocalDate d = Store.date(r.s("fecha"));
        if (ag == null) return r.est == null ? noAccount() : o("turnos", a());
        if (d == null) d = r.st.today();
        List<Object> rows = a();
        for (LocalDate x = d.withDayOfMonth(1); x.getMonth() == d.getMonth(); x = x.plusDays(1)) {
            boolean sin = r.st.slotTimes(ag, x).isEmpty();
            rows.add(o("dia", Store.dmy(x), "horario", Store.dayLabel(x) + (sin ? " (sin horario)" : ""), "cerrado", sin ? 1 : 0,
                    "disponible", ag.diasOcultos.contains(x) ? 0 : 1));
        }
        return o("turnos", rows);
    }

    static Object calendarioMesActualizar(Req r) {
        Agenda ag = agenda(r, "idagenda");
        LocalDate d = Store.date(r.s("fecha"));
        if (ag == null || d == null) return r.est == null ? noAccount() : o("res", a());
        if (r.i("estado") == 1) ag.diasOcultos.remove(d);
        else ag.diasOcultos.add(d);
        return resOk();
    }
}
