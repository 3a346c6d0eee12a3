// Backend replacement for the app's web backend: a stand-in server for tests and the start command.
// Store: every datum the server keeps in memory (accounts, device sessions, agendas, schedules,
// services, hidden slots, turnos, patients, attachments, cash, invoices, messages, abonos), plus
// the computations every answer is built from (a day's slots from the saved schedule, occupancy,
// month colours) and the date/time helpers. A new Store is empty.
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Clock;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Store {

    /** The support line that the app offers for WhatsApp queries. */
    public static final String SOPORTE_WSP = "5491100000000";

    /** Minutes per slot for each position of the "turnos cada" spinner (the app sends the position). */
    public static final int[] SLOT_MINUTES = {5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 75, 90, 120, 150, 180, 240};

    /** The clock "today" and "now" come from; tests may replace it. */
    public Clock clock = Clock.systemDefaultZone();

    public final Map<Integer, Est> ests = new LinkedHashMap<>();
    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** Device sessions by "im|iid". */
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final Map<Integer, Agenda> agendas = new LinkedHashMap<>();
    public final Map<Integer, Motivo> motivos = new LinkedHashMap<>();
    public final Map<Integer, Paciente> pacientes = new LinkedHashMap<>();
    public final Map<Integer, Turno> turnos = new LinkedHashMap<>();
    public final List<Evento> eventos = new ArrayList<>();
    public final Map<Integer, Adjunto> adjuntos = new LinkedHashMap<>();
    public final Map<Integer, Mov> movs = new LinkedHashMap<>();
    public final Map<Integer, Factura> facturas = new LinkedHashMap<>();
    public final Map<Integer, Mensaje> mensajes = new LinkedHashMap<>();
    public final Map<Integer, Abono> abonos = new LinkedHashMap<>();
    public final Map<Integer, Abonado> abonados = new LinkedHashMap<>();
    /** Uploaded files by the key they are served under (/files/KEY). */
    public final Map<String, Blob> blobs = new LinkedHashMap<>();
    /** Push tokens by "im|iid" (registered before or without a login). */
    public final Map<String, String> pushTokens = new LinkedHashMap<>();

    private final Map<String, Integer> seq = new HashMap<>();

    int next(String table) {
        return seq.merge(table, 1, Integer::sum);
    }

    // ------------------------------------------------------------------ data classes

    /** An establishment: the account the app's eid names. */
    public static final class Est {
        public int id;
        public String nombre = "", direccion = "", telefono = "", descripcion = "", instagram = "", facebook = "";
        /** "0" health/professional, "1" business, "2" not set up yet. */
        public String tipoCuenta = "2";
        public int rubro;
        /** A new account is free (plan 0); only a test's own code sets a paid plan here. */
        public int planId = 0, planAgendas = 1, maxProfesionales = 3, maxSecretarias = 3, totalClientesPlan = 100;
        public String planNombre = "Plan gratuito";
        public boolean servicioPago;
        public String logoKey = "";
        public int wspRestantes;
        public String lat = "", lng = "", mapaDireccion = "", mercadopago = "";
        public String codigoReferido = "";
        /** Web site settings under the app's names (web_url, web_cemail, …). */
        public final Map<String, String> web = new LinkedHashMap<>();
        public final Set<Integer> leidos = new HashSet<>();
    }

    public static final class User {
        public int id, eid;
        public String email = "", password = "", apellido = "", nombre = "";
        /** As the app numbers them: 1 secretaria, 2 profesional or administrador (the account's first user). */
        public int tipo;
        public int activo = 1;
        public boolean google;
        /** switch1..4: edit agenda, edit configuration, add/edit patients, cash. */
        public final boolean[] perms = {true, true, true, true};
        public final Set<Integer> agendas = new LinkedHashSet<>();

        public boolean perm(int n) {
            return tipo == 2 || perms[n - 1];
        }

        public String display() {
            String n = (nombre + " " + apellido).trim();
            return n.isEmpty() ? email : n;
        }
    }

    public static final class Session {
        public String im = "", iid = "", rmid = "";
        public int eid, uid;
        public boolean active;
        public boolean pushVerified;
        public LocalDateTime created, lastSeen;
    }

    public static final class Agenda {
        public int id, eid;
        public String nombre = "";
        public int activa = 1;
        public int ownerUid;
        /** Booking rules under the app's names (permiteturnosweb, montosenia, web_tiempomaxdias …). */
        public final Map<String, String> cfg = new LinkedHashMap<>();
        /** Notification settings under the app's names. */
        public final Map<String, String> notif = new LinkedHashMap<>();
        /** Schedules by key: "w0".."w6" (Monday..Sunday) or an ISO date for a date schedule. */
        public final Map<String, Horario> horarios = new TreeMap<>();
        /** Closed whole hours ("09") per schedule key. */
        public final Map<String, TreeSet<String>> cerradas = new HashMap<>();
        /** Extra custom times ("13:00") per schedule key. */
        public final Map<String, TreeSet<String>> extras = new HashMap<>();
        /** Hidden slots as "yyyy-MM-dd HH:mm". */
        public final Set<String> ocultos = new HashSet<>();
        /** Hidden whole days. */
        public final Set<LocalDate> diasOcultos = new HashSet<>();
    }

    public static final class Horario {
        public String key;
        public LocalDate fecha;
        public int dia = -1;
        /** Start and end in minutes from midnight (end exclusive). */
        public int desde, hasta;
        /** Spinner positions as the app sent them. */
        public int cadaIdx, clientesIdx, habilitar;
        public String mensaje = "";

        public int minutos() {
            return cadaIdx >= 0 && cadaIdx < SLOT_MINUTES.length ? SLOT_MINUTES[cadaIdx] : 15;
        }

        public int capacidad() {
            return Math.max(1, clientesIdx + 1);
        }
    }

    public static final class Motivo {
        public int id, agendaId;
        public String nombre = "", montosenia = "", costo = "", descripcion = "", aclaracion = "", mostrardias = "";
        public int duracion, mostrar = 1, requierecobro, modalidad;
    }

    public static final class Paciente {
        public int id, eid, usuarioId;
        public String apellido = "", nombre = "", documento = "", cuit = "", direccion = "", fechanacimiento = "",
                email = "", whatsapp = "", telefono = "", instagram = "", obrasocial = "", nafiliado = "", notas = "",
                recordatorio = "";
        public String sexo = "0", condicioniva = "0", limiteturnosxmes = "0", tipolimite = "0", iniciomes = "0";
        public int requieresenia, bloquear, autorizado;
        public LocalDateTime creado;

        public String nombreCompleto() {
            if (apellido.isBlank()) return nombre.trim();
            if (nombre.isBlank()) return apellido.trim();
            return apellido.trim() + ", " + nombre.trim();
        }
    }

    /** A booking. estado is the app's state code: 0 awaiting confirmation, 1 confirmed, others as sent. */
    public static final class Turno {
        public int id, eid, agendaId, pacienteId, motivoId, estado = 1, primeravez, senia, creadoPor;
        public LocalDate fecha;
        public String hora = "";
        public String datos = "", etiqueta = "", comprobante = "";
        public boolean sobreturno, cancelado;
        public LocalDateTime creado, canceladoAt;
        public String canceladoPor = "";
    }

    public static final class Evento {
        public int id, eid, agendaId, turnoId, pacienteId;
        /** nuevo, modificado, confirmado, cancelado. */
        public String tipo = "", texto = "";
        public LocalDateTime at;
    }

    public static final class Adjunto {
        public int id, eid, pacienteId, tipo, descarga;
        public LocalDate fecha;
        public String nombre = "", detalle = "", blobKey = "";
    }

    /** A cash movement. operacion: 1 cobro, 2 gasto, 3 cobro desde un turno. */
    public static final class Mov {
        public int id, eid, agendaId, turnoId, pacienteId, operacion, usuarioId;
        public double importe;
        public String concepto = "";
        public LocalDateTime fecha;
    }

    public static final class Factura {
        public int id, eid, turnoId, pacienteId;
        public LocalDate fecha;
        public double total;
        public String detalle = "";
    }

    /** A system announcement; eid 0 is for every account. */
    public static final class Mensaje {
        public int id, eid;
        public String titulo = "", texto = "";
        public LocalDateTime fecha;
    }

    public static final class Abono {
        public int id, eid, activo = 1;
        public String nombre = "", costo = "", limite = "", cantidadturnos = "";
    }

    public static final class Abonado {
        public int id, eid, abonoId, pacienteId;
        /** Last month paid, "yyyy-MM", or "". */
        public String mesPagado = "";
    }

    public static final class Blob {
        public final String type;
        public final byte[] data;

        public Blob(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    // ------------------------------------------------------------------ accounts

    static String sessionKey(String im, String iid) {
        return im + "|" + iid;
    }

    public LocalDate today() {
        return LocalDate.now(clock);
    }

    public LocalDateTime now() {
        return LocalDateTime.now(clock).withNano(0);
    }

    public User userByEmail(String email) {
        String e = email.trim().toLowerCase();
        for (User u : users.values()) if (u.email.equalsIgnoreCase(e)) return u;
        return null;
    }

    public User admin(Est e) {
        for (User u : users.values()) if (u.eid == e.id && u.tipo == 2) return u;
        for (User u : users.values()) if (u.eid == e.id) return u;
        return null;
    }

    public Est estBySlug(String slug) {
        if (slug.isBlank()) return null;
        for (Est e : ests.values()) if (slug.equalsIgnoreCase(e.web.getOrDefault("web_url", ""))) return e;
        return null;
    }

    /** Creates an establishment and its administrator (not set up yet: tipo_cuenta "2"). */
    public User register(String email, String password, boolean google) {
        Est e = new Est();
        e.id = next("est");
        e.codigoReferido = "REF" + (1000 + e.id);
        ests.put(e.id, e);
        User u = new User();
        u.id = next("user");
        u.eid = e.id;
        u.email = email.trim().toLowerCase();
        u.password = password;
        u.google = google;
        u.tipo = 2;
        users.put(u.id, u);
        Mensaje m = new Mensaje();
        m.id = next("mensaje");
        m.eid = e.id;
        m.titulo = "Bienvenido";
        m.texto = "Su cuenta " + u.email + " fue creada el " + dmy(today()) + ". Configure su agenda para empezar a dar turnos.";
        m.fecha = now();
        mensajes.put(m.id, m);
        return u;
    }

    /** Opens (or refreshes) the device session of (im, iid) for the user. */
    public Session login(User u, String im, String iid, String rmid) {
        Session s = sessions.computeIfAbsent(sessionKey(im, iid), k -> new Session());
        s.im = im;
        s.iid = iid;
        s.rmid = rmid;
        s.eid = u.eid;
        s.uid = u.id;
        s.active = true;
        s.created = now();
        s.lastSeen = s.created;
        return s;
    }

    public Agenda newAgenda(Est e, String nombre, int ownerUid) {
        Agenda a = new Agenda();
        a.id = next("agenda");
        a.eid = e.id;
        a.nombre = nombre;
        a.ownerUid = ownerUid;
        String[][] cfg = {{"permiteturnosweb", "1"}, {"requiereconfirmarturno", "0"}, {"requieresenia", "0"},
                {"requiereseniaotrosmedios", "0"}, {"seniaotrosmediosaclaracion", ""}, {"liberarturno", "0"},
                {"tliberarturno", "0"}, {"web_cancelarturnos", "0"}, {"montosenia", ""},
                {"web_limiteturnossinconfirmar", "1"}, {"web_tiempomaxdias", "30"}, {"web_tiempomaxconfig", "0"},
                {"web_tiempomindias", "0"}, {"web_tiempominhoras", "0"}, {"web_limiteturnosxmes", "0"},
                {"web_permiteturnosmultiples", "0"}};
        for (String[] kv : cfg) a.cfg.put(kv[0], kv[1]);
        for (String k : NOTIF_FLAGS) a.notif.put(k, "0");
        a.notif.put("notificar_nuevoturnoviaapp", "1");
        a.notif.put("notificar_turnocanceladoviaapp", "1");
        a.notif.put("notificarpormail_email", "");
        a.notif.put("recordatorio_mensaje", "");
        agendas.put(a.id, a);
        return a;
    }

    public static final String[] NOTIF_FLAGS = {"notificarpormail_nuevoturno", "notificarpormail_turnocancelado",
            "notificarusuariopormail_turnocancelado", "notificarusuariopormail_nuevoturno", "notificar_nuevoturnoviaapp",
            "notificar_turnocanceladoviaapp", "notificar_paciente_turnosliberados", "recordatoriodiaantes",
            "swrecordatoriodiaanteswsp", "recordatoriomismodia"};

    public List<Agenda> agendasOf(Est e) {
        List<Agenda> out = new ArrayList<>();
        for (Agenda a : agendas.values()) if (a.eid == e.id) out.add(a);
        return out;
    }

    /** The agendas a user works with: all for an administrator or a user without assignments. */
    public List<Agenda> agendasOf(Est e, User u) {
        List<Agenda> all = agendasOf(e);
        if (u == null || u == admin(e) || u.agendas.isEmpty()) return all;
        List<Agenda> out = new ArrayList<>();
        for (Agenda a : all) if (u.agendas.contains(a.id)) out.add(a);
        return out.isEmpty() ? all : out;
    }

    /** The establishment's agenda with that id, or null. */
    public Agenda agenda(Est e, int id) {
        Agenda a = agendas.get(id);
        return a != null && e != null && a.eid == e.id ? a : null;
    }

    public Paciente paciente(Est e, int id) {
        Paciente p = pacientes.get(id);
        return p != null && e != null && p.eid == e.id ? p : null;
    }

    public Turno turno(Est e, int id) {
        Turno t = turnos.get(id);
        return t != null && e != null && t.eid == e.id ? t : null;
    }

    public Motivo motivo(int id) {
        return motivos.get(id);
    }

    public List<Motivo> motivosOf(Agenda a) {
        List<Motivo> out = new ArrayList<>();
        for (Motivo m : motivos.values()) if (m.agendaId == a.id) out.add(m);
        return out;
    }

    public void log(Turno t, String tipo, String texto) {
        Evento ev = new Evento();
        ev.id = next("evento");
        ev.eid = t.eid;
        ev.agendaId = t.agendaId;
        ev.turnoId = t.id;
        ev.pacienteId = t.pacienteId;
        ev.tipo = tipo;
        ev.texto = texto;
        ev.at = now();
        eventos.add(ev);
    }

    // ------------------------------------------------------------------ schedules and slots

    public static String weekKey(int dia) {
        return "w" + dia;
    }

    /** The schedule that applies to the date: its date schedule, else its weekday's. */
    public Horario rule(Agenda a, LocalDate d) {
        Horario h = a.horarios.get(d.toString());
        return h != null ? h : a.horarios.get(weekKey(d.getDayOfWeek().getValue() - 1));
    }

    /** The slot times of a date ("HH:mm", sorted): the schedule's steps minus closed hours, plus extras. */
    public List<String> slotTimes(Agenda a, LocalDate d) {
        Horario h = rule(a, d);
        TreeSet<String> out = new TreeSet<>();
        if (h == null) return new ArrayList<>(out);
        Set<String> closed = a.cerradas.getOrDefault(h.key, new TreeSet<>());
        for (int t = h.desde; t < h.hasta; t += h.minutos()) {
            String hm = hm(t);
            if (!closed.contains(hm.substring(0, 2))) out.add(hm);
        }
        out.addAll(a.extras.getOrDefault(h.key, new TreeSet<>()));
        return new ArrayList<>(out);
    }

    public int capacity(Agenda a, LocalDate d) {
        Horario h = rule(a, d);
        return h == null ? 1 : h.capacidad();
    }

    /** Clients per slot for the agenda: its schedule's for the date, else the largest it has. */
    public int capacity(Agenda a) {
        int c = 1;
        for (Horario h : a.horarios.values()) c = Math.max(c, h.capacidad());
        return c;
    }

    /** The non-cancelled bookings of a date, by time then id. */
    public List<Turno> bookings(Agenda a, LocalDate d) {
        List<Turno> out = new ArrayList<>();
        for (Turno t : turnos.values()) if (t.agendaId == a.id && !t.cancelado && d.equals(t.fecha)) out.add(t);
        out.sort(Comparator.comparing((Turno t) -> t.hora).thenComparingInt(t -> t.id));
        return out;
    }

    public List<Turno> bookings(Agenda a, LocalDate d, String hora) {
        List<Turno> out = new ArrayList<>();
        for (Turno t : bookings(a, d)) if (t.hora.equals(hora)) out.add(t);
        return out;
    }

    /** Which bookings occupy each time of the date: their own slot plus the next `duracion` slots of their service. */
    public Map<String, List<Turno>> occupancy(Agenda a, LocalDate d) {
        List<String> times = slotTimes(a, d);
        Map<String, List<Turno>> occ = new TreeMap<>();
        for (Turno t : bookings(a, d)) {
            occ.computeIfAbsent(t.hora, k -> new ArrayList<>()).add(t);
            Motivo m = motivos.get(t.motivoId);
            int idx = times.indexOf(t.hora);
            if (m == null || idx < 0) continue;
            for (int j = 1; j <= m.duracion && idx + j < times.size(); j++)
                occ.computeIfAbsent(times.get(idx + j), k -> new ArrayList<>()).add(t);
        }
        return occ;
    }

    public boolean hidden(Agenda a, LocalDate d, String hora) {
        return a.diasOcultos.contains(d) || a.ocultos.contains(d + " " + hora);
    }

    /** A slot that takes one more client: scheduled, not hidden, below capacity. */
    public boolean isFree(Agenda a, LocalDate d, String hora, Map<String, List<Turno>> occ) {
        return slotTimes(a, d).contains(hora) && !hidden(a, d, hora)
                && occ.getOrDefault(hora, List.of()).size() < capacity(a, d);
    }

    /** Month calendar colour: default (past or outside), gris (no schedule or hidden), verde (free slots), rojo (full). */
    public String color(Agenda a, LocalDate d) {
        if (d.isBefore(today())) return "default";
        List<String> times = slotTimes(a, d);
        if (a.diasOcultos.contains(d) || times.isEmpty()) return "gris";
        Map<String, List<Turno>> occ = occupancy(a, d);
        boolean anyVisible = false;
        for (String t : times) {
            if (hidden(a, d, t)) continue;
            anyVisible = true;
            if (occ.getOrDefault(t, List.of()).size() < capacity(a, d)) return "verde";
        }
        return anyVisible ? "rojo" : "gris";
    }

    /** "09:00 a 13:00 hs, cada 15 min, 1 cliente por turno". */
    public static String summary(Horario h) {
        return hm(h.desde) + " a " + hm(h.hasta) + " hs, cada " + h.minutos() + " min, " + h.capacidad()
                + (h.capacidad() == 1 ? " cliente" : " clientes") + " por turno";
    }

    // ------------------------------------------------------------------ slot keys "agenda.yyyy.MM.dd.HH.mm"

    public record Slot(int agendaId, LocalDate fecha, String hora) {}

    public static String key(int agendaId, LocalDate d, String hora) {
        return agendaId + "." + d.getYear() + "." + two(d.getMonthValue()) + "." + two(d.getDayOfMonth()) + "."
                + hora.replace(":", ".");
    }

    /** Parses a slot key; null when the text is not one. */
    public static Slot parseKey(String s) {
        String[] p = s.trim().split("\\.");
        if (p.length != 6) return null;
        try {
            int[] n = new int[6];
            for (int i = 0; i < 6; i++) n[i] = Integer.parseInt(p[i]);
            return new Slot(n[0], LocalDate.of(n[1], n[2], n[3]), two(n[4]) + ":" + two(n[5]));
        } catch (NumberFormatException | DateTimeException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ dates, times, numbers

    private static final Pattern DATE = Pattern.compile("(\\d{1,4})[-/.](\\d{1,2})[-/.](\\d{1,4})");
    private static final Pattern TIME = Pattern.compile("(\\d{1,2})[:.](\\d{2})");
    private static final String[] DIAS = {"Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado", "Domingo"};
    private static final String[] MESES = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto",
            "Septiembre", "Octubre", "Noviembre", "Diciembre"};

    /** All dates in the text, in dd-MM-yyyy, dd/MM/yyyy, yyyy-MM-dd or yyyy/MM/dd (prefixes like "Desde " ignored). */
    public static List<LocalDate> dates(String s) {
        List<LocalDate> out = new ArrayList<>();
        if (s == null) return out;
        Matcher m = DATE.matcher(s);
        while (m.find()) {
            String a = m.group(1), b = m.group(2), c = m.group(3);
            try {
                if (a.length() == 4) out.add(LocalDate.of(Integer.parseInt(a), Integer.parseInt(b), Integer.parseInt(c)));
                else {
                    int y = Integer.parseInt(c);
                    out.add(LocalDate.of(c.length() <= 2 ? 2000 + y : y, Integer.parseInt(b), Integer.parseInt(a)));
                }
            } catch (DateTimeException ignored) {
                // not a calendar date
            }
        }
        return out;
    }

    public static LocalDate date(String s) {
        List<LocalDate> d = dates(s);
        return d.isEmpty() ? null : d.get(0);
    }

    /** Minutes from midnight of the first "HH:mm" in the text ("14:00 hs", "09:30hs"), or -1. */
    public static int minutes(String s) {
        if (s == null) return -1;
        Matcher m = TIME.matcher(s);
        if (!m.find()) return -1;
        int h = Integer.parseInt(m.group(1)), mi = Integer.parseInt(m.group(2));
        return h < 24 && mi < 60 ? h * 60 + mi : -1;
    }

    /** Normalises a time text to "HH:mm", or "" when there is none. */
    public static String hora(String s) {
        int m = minutes(s);
        return m < 0 ? "" : hm(m);
    }

    public static String hm(int minutes) {
        return two(minutes / 60) + ":" + two(minutes % 60);
    }

    static String two(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    public static String dmy(LocalDate d) {
        return d == null ? "" : d.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    public static String dayName(LocalDate d) {
        return DIAS[d.getDayOfWeek().getValue() - 1];
    }

    public static String dayName(int dia) {
        return dia >= 0 && dia < 7 ? DIAS[dia] : "";
    }

    public static String monthName(int month) {
        return MESES[month - 1];
    }

    /** "Miercoles 05-03-2025": the app looks for the weekday name in this text. */
    public static String dayLabel(LocalDate d) {
        return dayName(d) + " " + dmy(d);
    }

    public static int toInt(String s) {
        if (s == null) return 0;
        s = s.trim();
        int end = 0;
        if (end < s.length() && (s.charAt(0) == '-' || s.charAt(0) == '+')) end++;
        while (end < s.length() && Character.isDigit(s.charAt(end))) end++;
        try {
            return Integer.parseInt(s.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double toDouble(String s) {
        if (s == null) return 0;
        String t = s.replace("$", "").replace(" ", "").trim();
        if (t.contains(",") && t.contains(".")) t = t.replace(".", "").replace(',', '.');
        else t = t.replace(',', '.');
        try {
            return Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean on(String v) {
        v = v == null ? "" : v.trim().toLowerCase();
        return v.equals("1") || v.equals("true") || v.equals("on") || v.equals("si") || v.equals("yes");
    }

    /** "$ 12.500" or "$ 12.500,50". */
    public static String money(double v) {
        long cents = Math.round(Math.abs(v) * 100);
        StringBuilder sb = new StringBuilder(String.valueOf(cents / 100));
        for (int i = sb.length() - 3; i > 0; i -= 3) sb.insert(i, '.');
        String s = (v < 0 ? "-" : "") + "$ " + sb;
        return cents % 100 == 0 ? s : s + "," + two((int) (cents % 100));
    }

    /** "1500.00": the form the app parses with Float.valueOf. */
    public static String decimal(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    private static byte[] pdfIcon;

    /** The PDF thumbnail (/imagenes/pdf.jpg): a page with a red band, drawn once. */
    static synchronized byte[] pdfIcon() throws java.io.IOException {
        if (pdfIcon == null) {
            System.setProperty("java.awt.headless", "true");
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 96, 96);
            g.setColor(Color.GRAY);
            g.drawRect(20, 8, 56, 80);
            g.setColor(new Color(0xC6, 0x28, 0x28));
            g.fillRect(12, 52, 72, 24);
            g.setColor(Color.LIGHT_GRAY);
            for (int y = 18; y < 48; y += 8) g.fillRect(28, y, 40, 3);
            g.dispose();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "jpg", bo);
            pdfIcon = bo.toByteArray();
        }
        return pdfIcon;
    }
}
