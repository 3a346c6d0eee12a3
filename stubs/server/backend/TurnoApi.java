// Backend replacement for the app's web backend: a stand-in server for tests and the start command.
// TurnoApi: the day view and month colours computed from the saved schedule and bookings, the
// turno lists (a confirmar, today's log, free, confirmed, cancelled), one turno's data, booking,
// editing, moving, confirming and cancelling turnos, multi-client slots, slot hiding and the
// patient search used when assigning.
package backend;

import backend.BackendServer.Handler;
import backend.BackendServer.Req;
import backend.Store.Agenda;
import backend.Store.Est;
import backend.Store.Evento;
import backend.Store.Motivo;
import backend.Store.Mov;
import backend.Store.Paciente;
import backend.Store.Slot;
import backend.Store.Turno;

import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static backend.Api.*;
import static backend.Json.a;
import static backend.Json.o;

final class TurnoApi {
    private TurnoApi() {}

    static void register(Map<String, Handler> r) {
        r.put("/app/agenda.v7.php", TurnoApi::dia);
        r.put("/app/agenda.mes.php", acct(TurnoApi::mes));
        r.put("/app/aconfirmar.php", acct(TurnoApi::aConfirmar));
        r.put("/app/turnoconfirmar.php", acct(TurnoApi::confirmar));
        r.put("/app/turnocancelar.php", acct(TurnoApi::cancelar));
        r.put("/app/agenda.loghoy.php", acct(TurnoApi::logHoy));
        r.put("/app/agenda.libres.php", acct(TurnoApi::libres));
        r.put("/app/agenda.confirmados.php", acct(TurnoApi::confirmados));
        r.put("/app/turnoscancelados.php", acct(TurnoApi::cancelados));
        r.put("/app/datosturno.v6.php", acct(TurnoApi::datos));
        r.put("/app/turnoguardar.v6.php", acct(TurnoApi::guardar));
        r.put("/app/turno.listaclientes.php", acct(TurnoApi::listaClientes));
        r.put("/app/turno.duracion.verificar.php", acct(TurnoApi::duracion));
        r.put("/app/turno.multiple.verificar.php", acct(TurnoApi::multiple));
        r.put("/app/turno.cambiarestado.v2.php", acct(TurnoApi::cambiarEstado));
        r.put("/app/buscarpacientes.php", acct(TurnoApi::buscarPacientes));
    }

    private static final DateTimeFormatter HHMM = DateTimeFormatter.ofPattern("HH:mm");

    // ------------------------------------------------------------------ resolving ids

    /** A booking from a numeric id, or from a slot key plus the patient (any booking of the slot when pid is 0). */
    static Turno resolve(Req r, String id, int pid) {
        id = id.trim();
        if (id.matches("\\d+")) return r.st.turno(r.est, Integer.parseInt(id));
        Slot s = Store.parseKey(id);
        Agenda ag = s == null ? null : r.st.agenda(r.est, s.agendaId());
        if (ag == null) return null;
        for (Turno t : r.st.bookings(ag, s.fecha(), s.hora())) if (pid <= 0 || t.pacienteId == pid) return t;
        return null;
    }

    /** The slot an id names: the slot key itself, or the slot of the numeric booking id. */
    static Slot slot(Req r, String id) {
        if (id.trim().matches("\\d+")) {
            Turno t = r.st.turno(r.est, Integer.parseInt(id.trim()));
            return t == null ? null : new Slot(t.agendaId, t.fecha, t.hora);
        }
        Slot s = Store.parseKey(id);
        return s != null && r.st.agenda(r.est, s.agendaId()) != null ? s : null;
    }

    private static String nombre(Store st, Turno t) {
        Paciente p = st.pacientes.get(t.pacienteId);
        return p == null ? "(cliente borrado)" : p.nombreCompleto();
    }

    private static String motivoNombre(Store st, int id) {
        Motivo m = st.motivo(id);
        return m == null ? "" : m.nombre;
    }

    // ------------------------------------------------------------------ day view and month

    private static boolean closedSession(Req r) {
        return r.est == null || (r.ses != null && !r.ses.active && r.ses.eid == r.est.id);
    }

    static Object dia(Req r) {
        if (closedSession(r)) return o("control", a(o("res", 0, "off", 1, "msg", NO_SESSION)));
        Store st = r.st;
        Est e = r.est;
        LocalDate d = Store.date(r.s("fecha"));
        if (d == null) d = st.today();
        List<Agenda> all = st.agendasOf(e), mine = st.agendasOf(e, r.user), activas = new ArrayList<>();
        for (Agenda x : mine) if (x.activa == 1) activas.add(x);
        List<Agenda> choices = activas.isEmpty() ? mine : activas;
        Agenda ag = st.agenda(e, r.i("agenda"));
        if (ag == null || !choices.contains(ag)) ag = choices.isEmpty() ? null : choices.get(0);
        long nActivas = all.stream().filter(x -> x.activa == 1).count();
        String slug = e.web.getOrDefault("web_url", "");

        List<Object> agendas = a(), feed = a();
        for (Agenda x : choices) agendas.add(o("agenda_id", x.id, "nombre", x.nombre));
        // The last entry, id 0, is the app's way to a new agenda.
        agendas.add(o("agenda_id", 0, "nombre", "+ Nueva agenda"));
        StringBuilder dias = new StringBuilder(), fechas = new StringBuilder();
        String mensaje = "";
        if (ag != null) {
            for (String k : ag.horarios.keySet()) {
                if (k.startsWith("w")) dias.append(dias.length() > 0 ? "," : "").append(Store.toInt(k.substring(1)) + 1);
                else fechas.append(fechas.length() > 0 ? "," : "").append(Store.dmy(LocalDate.parse(k)));
            }
            feed.addAll(dayRows(st, ag, d));
            if (ag.diasOcultos.contains(d)) mensaje = "Este día está oculto para los turnos web";
        }
        return o("control", a(o("res", 1, "off", 0, "msg", "")),
                "datosresultados", a(o("dia", Store.dmy(d), "nombre_dia", Store.dayName(d),
                        "sitioweb", slug.isEmpty() ? "" : "https://www.turnos.example/" + slug, "tipocuenta", e.tipoCuenta)),
                "agenda", a(o("diasprogramados", dias.toString(), "clientesporturno", ag == null ? 1 : st.capacity(ag, d),
                        "fechasprogramadas", fechas.toString())),
                "mensajes", a(o("mensaje", mensaje, "agendaseleccionada", String.valueOf(ag == null ? 0 : ag.id),
                        "cantidadagendas", String.valueOf(all.size()), "cantidadagendasactivas", String.valueOf(nActivas))),
                "agendas", agendas, "feed", feed);
    }

    private static Map<String, Object> dayRow(Agenda ag, LocalDate d, String turnoId, String hora, int estado, String texto,
                                              int pid, int primera, int motivoId, String motivo) {
        return o("turno_id", turnoId, "agenda_id", ag.id, "usuario_id", ag.ownerUid, "dia", Store.dayLabel(d), "hora", hora,
                "estado", estado, "datosadicionales", texto, "paciente_id", pid, "primeravez", primera, "motivo_id", motivoId,
                "nombremotivo", motivo);
    }

    /** One row per slot of the day (one per booking in single-client agendas); a single "0" row when there is no schedule. */
    static List<Object> dayRows(Store st, Agenda ag, LocalDate d) {
        List<String> times = st.slotTimes(ag, d);
        List<Turno> books = st.bookings(ag, d);
        List<Object> rows = a();
        if (times.isEmpty() && books.isEmpty()) {
            rows.add(dayRow(ag, d, "0", "", 0, "NO hay horarios - sin horarios configurados para este día", 0, 0, 0, ""));
            return rows;
        }
        TreeSet<String> all = new TreeSet<>(times);
        for (Turno t : books) all.add(t.hora);
        Map<String, List<Turno>> occ = st.occupancy(ag, d);
        int cap = st.capacity(ag, d);
        for (String h : all) {
            List<Turno> own = st.bookings(ag, d, h);
            List<Turno> in = occ.getOrDefault(h, List.of());
            boolean hid = st.hidden(ag, d, h);
            if (cap == 1) {
                for (Turno t : own)
                    rows.add(dayRow(ag, d, String.valueOf(t.id), h, t.estado == 1 ? 3 : 4,
                            nombre(st, t) + (t.sobreturno ? " (sobreturno)" : "") + (t.estado == 0 ? " - a confirmar" : ""),
                            t.pacienteId, t.primeravez, t.motivoId, motivoNombre(st, t.motivoId)));
                if (!own.isEmpty()) continue;
                if (!in.isEmpty()) {
                    Turno t = in.get(0);
                    rows.add(dayRow(ag, d, String.valueOf(t.id), h, 4, "Ocupado: " + nombre(st, t) + " (continúa " + t.hora + ")",
                            t.pacienteId, t.primeravez, t.motivoId, motivoNombre(st, t.motivoId)));
                } else {
                    rows.add(dayRow(ag, d, Store.key(ag.id, d, h), h, hid ? 2 : 1, hid ? "Oculto" : "Disponible", 0, 0, 0, ""));
                }
            } else {
                int n = in.size();
                StringBuilder names = new StringBuilder();
                for (Turno t : own) names.append(names.length() > 0 ? " / " : "").append(nombre(st, t));
                String texto = (n == 0 ? (hid ? "Oculto" : "Disponible") : names.length() > 0 ? names.toString() : "Ocupado")
                        + " (" + n + " de " + cap + ")";
                rows.add(dayRow(ag, d, Store.key(ag.id, d, h), h, hid ? 2 : 1, texto, 0, 0, 0, ""));
            }
        }
        return rows;
    }

    static Object mes(Req r) {
        LocalDate d = Store.date(r.s("fecha"));
        if (d == null) d = r.st.today();
        List<Agenda> mine = r.st.agendasOf(r.est, r.user);
        Agenda ag = r.st.agenda(r.est, r.i("agenda"));
        if (ag == null && !mine.isEmpty()) ag = mine.get(0);
        Map<String, Object> c = o();
        for (int i = 1; i <= 31; i++) {
            if (i > d.lengthOfMonth()) c.put("dia" + i, "default");
            else c.put("dia" + i, ag == null ? "gris" : r.st.color(ag, d.withDayOfMonth(i)));
        }
        return o("control", a(c));
    }

    // ------------------------------------------------------------------ lists

    private static List<Turno> sorted(List<Turno> list) {
        list.sort(Comparator.comparing((Turno t) -> t.fecha).thenComparing(t -> t.hora).thenComparingInt(t -> t.id));
        return list;
    }

    private static boolean inAgenda(Req r, Turno t, int aid) {
        if (t.eid != r.est.id) return false;
        if (aid > 0) return t.agendaId == aid;
        Agenda ag = r.st.agendas.get(t.agendaId);
        return ag != null && r.st.agendasOf(r.est, r.user).contains(ag);
    }

    static Object aConfirmar(Req r) {
        List<Turno> list = new ArrayList<>();
        for (Turno t : r.st.turnos.values())
            if (inAgenda(r, t, 0) && !t.cancelado && t.estado == 0 && !t.fecha.isBefore(r.st.today())) list.add(t);
        List<Object> feed = a();
        for (Turno t : sorted(list)) feed.add(turnoRow(r.st, t));
        return o("mensajes", a(o("mensaje", feed.isEmpty() ? "No hay turnos a confirmar" : "")), "feed", feed);
    }

    static Object confirmar(Req r) {
        Turno t = resolve(r, r.s("id"), r.i("pid"));
        if (t == null || t.cancelado) return mensajes("El turno no existe o fue cancelado");
        if (t.estado != 1) {
            t.estado = 1;
            r.st.log(t, "confirmado", "Confirmado " + r.st.now().format(HHMM) + " por " + r.user.display());
        }
        return mensajes("ok");
    }

    static Object cancelar(Req r) {
        Turno t = resolve(r, r.s("id"), r.i("pid"));
        if (t == null || t.cancelado) return mensajes("El turno no existe o ya fue cancelado");
        t.cancelado = true;
        t.canceladoAt = r.st.now();
        t.canceladoPor = r.user.display();
        r.st.log(t, "cancelado", canceladoTexto(t));
        return mensajes("ok");
    }

    private static String canceladoTexto(Turno t) {
        return "Cancelado el " + Store.dmy(t.canceladoAt.toLocalDate()) + " " + t.canceladoAt.format(HHMM) + " por " + t.canceladoPor;
    }

    static Object logHoy(Req r) {
        int aid = r.i("aid"), pid = r.i("idpaciente");
        List<Object> feed = a();
        LocalDate hoy = r.st.today();
        for (int i = r.st.eventos.size() - 1; i >= 0; i--) {
            Evento ev = r.st.eventos.get(i);
            Turno t = r.st.turnos.get(ev.turnoId);
            if (ev.eid != r.est.id || t == null || !ev.at.toLocalDate().equals(hoy) || !inAgenda(r, t, aid) || (pid > 0 && ev.pacienteId != pid))
                continue;
            Map<String, Object> row = turnoRow(r.st, t);
            row.put("datosadicionales", "<b>" + nombre(r.st, t) + "</b><br>" + ev.texto);
            row.put("cancelado", ev.tipo.equals("cancelado") ? ev.texto : "");
            feed.add(row);
        }
        return o("mensajes", a(o("mensaje", feed.isEmpty() ? "Hoy no hubo movimientos" : "")), "feed", feed);
    }

    /** The next free, visible slots from now on (today's past times excluded), up to max, over a year. */
    static List<Map<String, Object>> freeSlots(Store st, List<Agenda> ags, int max) {
        List<Map<String, Object>> out = new ArrayList<>();
        LocalDateTime now = st.now();
        for (LocalDate d = now.toLocalDate(); out.size() < max && d.isBefore(now.toLocalDate().plusDays(366)); d = d.plusDays(1)) {
            List<Map<String, Object>> day = new ArrayList<>();
            for (Agenda ag : ags) {
                if (ag.activa == 0) continue;
                Map<String, List<Turno>> occ = st.occupancy(ag, d);
                int cap = st.capacity(ag, d);
                for (String h : st.slotTimes(ag, d)) {
                    if (d.equals(now.toLocalDate()) && h.compareTo(now.format(HHMM)) <= 0) continue;
                    if (st.hidden(ag, d, h) || occ.getOrDefault(h, List.of()).size() >= cap) continue;
                    day.add(o("turno_id", Store.key(ag.id, d, h), "agenda_id", ag.id, "usuario_id", ag.ownerUid, "dia", Store.dayLabel(d),
                            "hora", h, "estado", 1, "datosadicionales", "Disponible", "paciente_id", 0, "primeravez", 0, "motivo_id", 0,
                            "agendanombre", ag.nombre, "clientesporturno", cap));
                }
            }
            day.sort(Comparator.comparing(m -> (String) m.get("hora")));
            for (Map<String, Object> m : day) if (out.size() < max) out.add(m);
        }
        return out;
    }

    static Object libres(Req r) {
        Agenda one = r.st.agenda(r.est, r.i("aid"));
        List<Object> feed = new ArrayList<>(freeSlots(r.st, one != null ? List.of(one) : r.st.agendasOf(r.est, r.user), 100));
        return o("mensajes", a(o("mensaje", feed.isEmpty() ? "No hay turnos libres" : "")), "feed", feed);
    }

    static Object confirmados(Req r) {
        int aid = r.i("aid");
        List<Turno> list = new ArrayList<>();
        for (Turno t : r.st.turnos.values())
            if (inAgenda(r, t, aid) && !t.cancelado && t.estado == 1 && !t.fecha.isBefore(r.st.today())) list.add(t);
        List<Object> feed = a();
        for (Turno t : sorted(list)) {
            Map<String, Object> row = turnoRow(r.st, t);
            Agenda ag = r.st.agendas.get(t.agendaId);
            row.put("clientesporturno", ag == null ? 1 : r.st.capacity(ag, t.fecha));
            feed.add(row);
        }
        return o("mensajes", a(o("mensaje", feed.isEmpty() ? "No hay turnos confirmados" : "")), "feed", feed);
    }

    static Object cancelados(Req r) {
        int aid = r.i("aid"), pid = r.i("idpaciente");
        List<Turno> list = new ArrayList<>();
        for (Turno t : r.st.turnos.values())
            if (t.cancelado && inAgenda(r, t, aid) && (pid <= 0 || t.pacienteId == pid)) list.add(t);
        list.sort(Comparator.comparing((Turno t) -> t.canceladoAt).reversed());
        List<Object> feed = a();
        for (Turno t : list) {
            Map<String, Object> row = turnoRow(r.st, t);
            row.put("cancelado", canceladoTexto(t));
            feed.add(row);
        }
        return o("mensajes", a(o("mensaje", feed.isEmpty() ? "No hay turnos cancelados" : "")), "feed", feed);
    }

    // ------------------------------------------------------------------ one turno

    private static List<Object> motivosLista(Store st, Agenda ag) {
        List<Object> list = a();
        if (ag != null) for (Motivo m : st.motivosOf(ag)) list.add(o("motivo_id", m.id, "nombre", m.nombre));
        if (list.isEmpty()) list.add(o("motivo_id", 0, "nombre", ""));
        return list;
    }

    static Object datos(Req r) {
        Store st = r.st;
        int pid = r.i("pid");
        Turno t = resolve(r, r.s("id"), pid);
        Slot s = t != null ? new Slot(t.agendaId, t.fecha, t.hora) : slot(r, r.s("id"));
        Agenda ag = s == null ? null : st.agenda(r.est, s.agendaId());
        Paciente p = st.paciente(r.est, t != null ? t.pacienteId : pid);
        Map<String, Object> d = o("turnoid", t == null ? "0" : String.valueOf(t.id),
                "clientesporturno", ag == null ? 1 : st.capacity(ag, s.fecha()),
                "wspcliente", p == null ? "" : p.whatsapp,
                "textorecordatoriowsp", p == null || s == null ? "" : "Hola " + p.nombre + ", le recordamos su turno del "
                        + Store.dayLabel(s.fecha()) + " a las " + s.hora() + " hs en " + r.est.nombre,
                "plan_id", r.est.planId, "agenda_id", ag == null ? 0 : ag.id, "idturno", t == null ? 0 : t.id,
                "detallemovcaja", t == null ? "" : movimientos(st, t), "etiqueta", t == null ? "" : t.etiqueta,
                "hora", s == null ? "" : s.hora(), "fecha", s == null ? "" : Store.dmy(s.fecha()),
                "fechacompleta", s == null ? "" : Store.dmy(s.fecha()),
                "nombrepaciente", p == null ? "" : "<b>" + BackendServer.esc(p.nombreCompleto()) + "</b>",
                "comprobante", t == null ? "" : t.comprobante, "paciente_id", String.valueOf(p == null ? 0 : p.id),
                "estado", String.valueOf(t == null ? 1 : t.estado), "primeravez", String.valueOf(t == null ? 0 : t.primeravez),
                "datosadicionales", t == null ? "" : t.datos,
                "requieresenia", ag == null ? 0 : Store.toInt(ag.cfg.get("requieresenia")), "esperandopagosenia", t == null ? 0 : t.senia,
                "recordatorio", p == null ? "" : p.recordatorio, "detalleturnos", p == null ? "" : historial(st, p),
                "mensaje", t != null && t.sobreturno ? "Sobreturno" : "");
        return o("datos", a(d), "motivos", motivosLista(st, ag));
    }

    private static String movimientos(Store st, Turno t) {
        StringBuilder sb = new StringBuilder();
        for (Mov m : st.movs.values())
            if (m.turnoId == t.id)
                sb.append(sb.length() > 0 ? "<br>" : "").append(m.operacion == 2 ? "Gasto " : "Cobro ").append(Store.money(m.importe))
                        .append(m.concepto.isBlank() ? "" : " - " + BackendServer.esc(m.concepto));
        return sb.length() == 0 ? "Sin movimientos de caja" : sb.toString();
    }

    private static String historial(Store st, Paciente p) {
        LocalDate hoy = st.today();
        int mes = 0, total = 0, canc = 0;
        for (Turno t : st.turnos.values()) {
            if (t.pacienteId != p.id) continue;
            if (t.cancelado) canc++;
            else {
                total++;
                if (t.fecha.getYear() == hoy.getYear() && t.fecha.getMonth() == hoy.getMonth()) mes++;
            }
        }
        return "Turnos este mes: " + mes + "<br>Turnos totales: " + total + "<br>Cancelados: " + canc;
    }

    private static Map<String, Object> saved(int estado, String msg, int id) {
        return o("mensajes", a(o("estado", estado, "mensaje", msg, "idturno", String.valueOf(id))));
    }

    /** Why the patient cannot take another turno in that month, or null. */
    private static String limite(Store st, Est e, Paciente p, LocalDate d, Turno except) {
        int max = Store.toInt(p.limiteturnosxmes);
        if (e.planId == 0 || max <= 0) return null;
        int n = 0;
        for (Turno t : st.turnos.values())
            if (t != except && t.pacienteId == p.id && !t.cancelado && t.fecha.getYear() == d.getYear() && t.fecha.getMonth() == d.getMonth()) n++;
        return n >= max ? "El cliente alcanzó su límite de " + max + " turnos por mes" : null;
    }

    private static Turno book(Req r, Agenda ag, LocalDate d, String hora, Paciente p) {
        Store st = r.st;
        Turno t = new Turno();
        t.id = st.next("turno");
        t.eid = r.est.id;
        t.agendaId = ag.id;
        t.fecha = d;
        t.hora = hora;
        t.pacienteId = p.id;
        t.sobreturno = !st.isFree(ag, d, hora, st.occupancy(ag, d));
        t.creado = st.now();
        t.creadoPor = r.user.id;
        st.turnos.put(t.id, t);
        return t;
    }

    private static void apply(Req r, Turno t) {
        if (r.p.containsKey("estado")) t.estado = r.i("estado");
        if (r.p.containsKey("primeravez")) t.primeravez = r.on("primeravez") ? 1 : 0;
        if (r.p.containsKey("datosadicionales")) t.datos = r.s("datosadicionales");
        if (r.p.containsKey("etiqueta")) t.etiqueta = r.s("etiqueta");
        if (r.p.containsKey("esperandopagosenia")) t.senia = r.i("esperandopagosenia");
        Motivo m = r.st.motivo(r.i("motivo_id"));
        if (r.p.containsKey("motivo_id")) t.motivoId = m != null && m.agendaId == t.agendaId ? m.id : 0;
    }

    static Object guardar(Req r) {
        Store st = r.st;
        String id = r.s("id");
        int pid = r.i("pid");
        Turno t = resolve(r, id, pid);
        boolean mover = r.on("horaofechaactualizada");
        String por = " por " + r.user.display();
        if (t == null) {
            Slot s = slot(r, id);
            if (s == null) return saved(0, "El turno no existe", 0);
            Agenda ag = st.agenda(r.est, s.agendaId());
            Paciente p = st.paciente(r.est, pid);
            if (p == null) return saved(0, "Seleccione un cliente", 0);
            LocalDate d = mover && Store.date(r.s("fecha")) != null ? Store.date(r.s("fecha")) : s.fecha();
            String hora = mover && !Store.hora(r.s("hora")).isEmpty() ? Store.hora(r.s("hora")) : s.hora();
            for (Turno x : st.bookings(ag, d, hora))
                if (x.pacienteId == p.id) return saved(0, "El cliente ya tiene un turno en ese horario", 0);
            String lim = limite(st, r.est, p, d, null);
            if (lim != null) return saved(0, lim, 0);
            t = book(r, ag, d, hora, p);
            apply(r, t);
            st.log(t, "nuevo", "Turno asignado " + st.now().format(HHMM) + por);
            int extra = multiples(r, t);
            return saved(1, "Turno asignado" + (extra > 0 ? " (y " + extra + " fechas más)" : ""), t.id);
        }
        if (t.cancelado) return saved(0, "El turno está cancelado", t.id);
        int estadoAntes = t.estado;
        if (mover) {
            LocalDate d = Store.date(r.s("fecha"));
            String hora = Store.hora(r.s("hora"));
            if (d == null) d = t.fecha;
            if (hora.isEmpty()) hora = t.hora;
            if (!d.equals(t.fecha) || !hora.equals(t.hora)) {
                Agenda ag = st.agendas.get(t.agendaId);
                Turno self = t;
                List<Turno> there = new ArrayList<>(st.occupancy(ag, d).getOrDefault(hora, List.of()));
                there.removeIf(x -> x == self);
                boolean scheduled = st.slotTimes(ag, d).contains(hora);
                if (scheduled && there.size() >= st.capacity(ag, d))
                    return saved(0, "El horario de las " + hora + " del " + Store.dmy(d) + " está ocupado", t.id);
                Paciente p = st.pacientes.get(t.pacienteId);
                String lim = p == null || d.getMonth() == t.fecha.getMonth() ? null : limite(st, r.est, p, d, t);
                if (lim != null) return saved(0, lim, t.id);
                String antes = Store.dmy(t.fecha) + " " + t.hora;
                t.fecha = d;
                t.hora = hora;
                t.sobreturno = !scheduled || st.hidden(ag, d, hora);
                st.log(t, "modificado", "Turno movido del " + antes + " al " + Store.dmy(d) + " " + hora + por);
            }
        }
        apply(r, t);
        if (estadoAntes != 1 && t.estado == 1) st.log(t, "confirmado", "Confirmado " + st.now().format(HHMM) + por);
        else if (!mover) st.log(t, "modificado", "Turno actualizado " + st.now().format(HHMM) + por);
        int extra = multiples(r, t);
        return saved(1, "Turno actualizado" + (extra > 0 ? " (y " + extra + " fechas más)" : ""), t.id);
    }

    /** Books the same patient at the same time on each extra date of "datosmultiples"; returns how many. */
    private static int multiples(Req r, Turno base) {
        Agenda ag = r.st.agendas.get(base.agendaId);
        Paciente p = r.st.pacientes.get(base.pacienteId);
        int n = 0;
        for (LocalDate d : Store.dates(r.s("datosmultiples"))) {
            if (d.equals(base.fecha) || p == null) continue;
            boolean dup = false;
            for (Turno x : r.st.bookings(ag, d, base.hora)) dup |= x.pacienteId == p.id;
            if (dup || !"libre".equals(estadoMultiple(r.st, ag, d, base.hora)) || limite(r.st, r.est, p, d, null) != null) continue;
            Turno t = book(r, ag, d, base.hora, p);
            t.estado = base.estado;
            t.motivoId = base.motivoId;
            t.primeravez = 0;
            t.datos = base.datos;
            t.etiqueta = base.etiqueta;
            r.st.log(t, "nuevo", "Turno asignado " + r.st.now().format(HHMM) + " por " + r.user.display());
            n++;
        }
        return n;
    }

    static Object listaClientes(Req r) {
        Slot s = slot(r, r.s("tid"));
        if (s == null) return o("mensajes", a(o("mensaje", "El turno no existe")), "feed", a());
        Agenda ag = r.st.agenda(r.est, s.agendaId());
        List<Object> feed = a();
        List<Turno> own = r.st.bookings(ag, s.fecha(), s.hora());
        for (Turno t : own) feed.add(o("paciente_id", String.valueOf(t.pacienteId), "nombre", nombre(r.st, t), "motivo_id", t.motivoId));
        int cap = r.st.capacity(ag, s.fecha());
        int used = r.st.occupancy(ag, s.fecha()).getOrDefault(s.hora(), List.of()).size();
        if (used < cap) feed.add(o("paciente_id", "0", "nombre", "+ Agregar cliente (" + (cap - used) + " de " + cap + " libres)", "motivo_id", 0));
        return o("mensajes", a(o("mensaje", Store.dayLabel(s.fecha()) + " " + s.hora())), "feed", feed);
    }

    static Object duracion(Req r) {
        Motivo m = r.st.motivo(r.i("motivo_id"));
        Slot s = slot(r, r.s("id"));
        if (m == null || s == null || m.duracion <= 0) return mensajes("");
        Turno self = resolve(r, r.s("id"), r.i("pid"));
        Agenda ag = r.st.agenda(r.est, s.agendaId());
        List<String> times = r.st.slotTimes(ag, s.fecha());
        int idx = times.indexOf(s.hora());
        if (idx < 0) return mensajes("");
        Map<String, List<Turno>> occ = r.st.occupancy(ag, s.fecha());
        int cap = r.st.capacity(ag, s.fecha());
        for (int j = 1; j <= m.duracion; j++) {
            if (idx + j >= times.size())
                return mensajes("El servicio requiere " + (m.duracion + 1) + " turnos y no hay horarios suficientes después de las " + s.hora());
            String h = times.get(idx + j);
            List<Turno> in = new ArrayList<>(occ.getOrDefault(h, List.of()));
            in.removeIf(x -> x == self);
            if (in.size() >= cap || r.st.hidden(ag, s.fecha(), h))
                return mensajes("El servicio requiere " + (m.duracion + 1) + " turnos y el de las " + h + " está ocupado");
        }
        return mensajes("");
    }

    static Object multiple(Req r) {
        Slot s = slot(r, r.s("id"));
        if (s == null) return mensajes("El turno no existe");
        Agenda ag = r.st.agenda(r.est, s.agendaId());
        StringBuilder sb = new StringBuilder();
        for (LocalDate d : Store.dates(r.s("datosmultiples"))) {
            String estado = estadoMultiple(r.st, ag, d, s.hora());
            sb.append(sb.length() > 0 ? "<br>" : "").append(Store.two(d.getDayOfMonth())).append('/').append(Store.two(d.getMonthValue()))
                    .append(' ').append(estado);
        }
        return mensajes(sb.toString());
    }

    /** What the multi-date check reports for the time on the date; only "libre" dates are booked. */
    private static String estadoMultiple(Store st, Agenda ag, LocalDate d, String hora) {
        if (!st.slotTimes(ag, d).contains(hora)) return "sin horario a las " + hora;
        if (st.hidden(ag, d, hora)) return "oculto";
        if (st.occupancy(ag, d).getOrDefault(hora, List.of()).size() >= st.capacity(ag, d)) return "ocupado";
        return "libre";
    }

    /** Hides (bloqueo 2) or shows (bloqueo 1) the slot's time on this day, same weekdays, this week or this month. */
    static Object cambiarEstado(Req r) {
        Slot s = slot(r, r.s("tid"));
        if (s == null) return mensajes("");
        Agenda ag = r.st.agenda(r.est, s.agendaId());
        LocalDate d = s.fecha();
        List<LocalDate> dias = new ArrayList<>();
        switch (r.i("cuando")) {
            case 1 -> {
                for (LocalDate x = d.withDayOfMonth(1); x.getMonth() == d.getMonth(); x = x.plusDays(1))
                    if (x.getDayOfWeek() == d.getDayOfWeek()) dias.add(x);
            }
            case 2 -> {
                for (LocalDate x = d.minusDays(d.getDayOfWeek().getValue() - 1), end = x.plusDays(7); x.isBefore(end); x = x.plusDays(1)) dias.add(x);
            }
            case 3 -> {
                for (LocalDate x = d.withDayOfMonth(1); x.getMonth() == d.getMonth(); x = x.plusDays(1)) dias.add(x);
            }
            default -> dias.add(d);
        }
        boolean ocultar = r.i("bloqueo") == 2;
        int n = 0;
        for (LocalDate x : dias) {
            if (!x.equals(d) && !r.st.slotTimes(ag, x).contains(s.hora())) continue;
            if (ocultar) ag.ocultos.add(x + " " + s.hora());
            else ag.ocultos.remove(x + " " + s.hora());
            n++;
        }
        return mensajes((ocultar ? "Turno ocultado" : "Turno disponible") + (n > 1 ? " en " + n + " días" : ""));
    }

    // ------------------------------------------------------------------ patient search

    static String fold(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    /** Patients of the account matching every word of the query (surname, name, document, phones, e-mail). */
    static List<Paciente> search(Store st, Est e, String q) {
        String[] words = fold(q).trim().split("\\s+");
        List<Paciente> out = new ArrayList<>();
        for (Paciente p : st.pacientes.values()) {
            if (p.eid != e.id) continue;
            String hay = fold(p.apellido + " " + p.nombre + " " + p.documento + " " + p.whatsapp + " " + p.telefono + " " + p.email);
            boolean all = true;
            for (String w : words) all &= hay.contains(w);
            if (all) out.add(p);
        }
        out.sort(Comparator.comparing((Paciente p) -> fold(p.apellido)).thenComparing(p -> fold(p.nombre)).thenComparingInt(p -> p.id));
        return out;
    }

    static Object buscarPacientes(Req r) {
        String label = "0".equals(r.s("tipocuenta")) || "0".equals(r.est.tipoCuenta) ? "paciente" : "cliente";
        List<Object> feed = a(o("id", "0", "nombre", "+ Nuevo " + label));
        String q = r.decoded("paciente");
        if (!q.isBlank()) {
            int n = 0;
            for (Paciente p : search(r.st, r.est, q)) {
                if (n++ >= 50) break;
                feed.add(o("id", String.valueOf(p.id), "nombre", p.nombreCompleto() + (p.documento.isBlank() ? "" : " (DNI " + p.documento + ")")));
            }
        }
        return o("feed", feed);
    }
}
