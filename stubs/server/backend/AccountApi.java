// Backend replacement for the app's web backend: a stand-in server for tests and the start command.
// AccountApi: login, registration and device sessions, the account and web site settings, the
// logo upload, staff users, plan/service info, system messages, push tokens, notification
// settings, abonos, invoices, and the HTML pages the app opens in WebViews or the browser.
package backend;

import backend.BackendServer.Handler;
import backend.BackendServer.Req;
import backend.BackendServer.Resp;
import backend.BackendServer.Upload;
import backend.Store.Abonado;
import backend.Store.Abono;
import backend.Store.Agenda;
import backend.Store.Est;
import backend.Store.Factura;
import backend.Store.Mensaje;
import backend.Store.Paciente;
import backend.Store.Session;
import backend.Store.Turno;
import backend.Store.User;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Api.*;
import static backend.BackendServer.esc;
import static backend.Json.a;
import static backend.Json.o;

/**
 * register binds each app path to a handler: some run bare, such as login, registration, push
 * tokens and the logo upload; some are wrapped by acct from Api; and pages are wrapped by page,
 * which answers with an HTML notice when the request has no establishment. Handlers read request
 * parameters, change the shared Store in place, and return nested maps built with o and a, or an
 * HTML Resp for pages. Counters, plan limits and unread messages are recomputed from the Store on
 * each call. perm(1) guards agenda and notification edits, and perm(2) guards account, web site
 * and staff changes. Both abono lists answer with one zeroed row when nothing matches.
 */
final class AccountApi {
    private AccountApi() {}

    static void register(Map<String, Handler> r) {
        r.put("/app/login.json.v2.php", AccountApi::login);
        r.put("/app/login.google.json.php", AccountApi::loginGoogle);
        r.put("/app/registro.php", AccountApi::registro);
        r.put("/app/logout.json.v2.php", AccountApi::logout);
        r.put("/app/config.php", acct(AccountApi::config));
        r.put("/app/cuenta.datosv3.php", acct(AccountApi::cuentaDatos));
        r.put("/app/cuenta.datos.actualizarv3.php", acct(AccountApi::cuentaActualizar));
        r.put("/app/alta.paso1.php", AccountApi::altaPaso1);
        r.put("/app/agenda.listar.php", acct(AccountApi::agendaListar));
        r.put("/app/agenda.agregar.v2.php", acct(AccountApi::agendaAgregar));
        r.put("/app/sitioweb.datos.php", acct(AccountApi::sitiowebDatos));
        r.put("/app/sitiowebturnos.v5.php", acct(AccountApi::sitiowebGuardar));
        r.put("/app/logo.actualizar.php", AccountApi::logo);
        r.put("/app/administradores.php", acct(AccountApi::usuarios));
        r.put("/app/administradores.datosv2.php", acct(AccountApi::usuarioDatos));
        r.put("/app/administradores.actualizarv4.php", acct(AccountApi::usuarioGuardar));
        r.put("/app/servicio.php", acct(AccountApi::servicio));
        r.put("/app/sistema.mensajes.php", acct(AccountApi::mensajesSistema));
        r.put("/app/alta.firebase.kgcm.php", AccountApi::pushToken);
        r.put("/app/verificarpush.php", AccountApi::verificarPush);
        r.put("/app/notificaciones.php", acct(AccountApi::notificaciones));
        r.put("/app/notificaciones.guardar.v2.php", acct(AccountApi::notificacionesGuardar));
        r.put("/app/abonos.listar.php", acct(AccountApi::abonos));
        r.put("/app/abonos.guardar.php", acct(AccountApi::abonoGuardar));
        r.put("/app/abonados.listar.php", acct(AccountApi::abonados));
        r.put("/app/abonados.guardar.php", acct(AccountApi::abonadoGuardar));
        r.put("/app/facturadigital.listado.php", acct(AccountApi::facturas));
        // WebView and browser pages
        r.put("/app/sistema.mensaje.completo.php", page(AccountApi::mensajeCompleto));
        r.put("/app/mapa.php", page(AccountApi::mapa));
        r.put("/app/ayuda.php", page(AccountApi::ayuda));
        r.put("/app/mercadopago.php", page(AccountApi::mercadopago));
        r.put("/app/reportes.php", page(AccountApi::reportes));
        r.put("/app/tutoriales.php", page(AccountApi::tutoriales));
        r.put("/app/recordatorioswsp.php", page(AccountApi::recordatoriosWsp));
        r.put("/app/serviciocontratar.php", page(AccountApi::servicioContratar));
        r.put("/app/whatsapp.linkdepago.php", page(req -> whatsapp(req, true)));
        r.put("/app/whatsapp.notificaciones.php", page(req -> whatsapp(req, false)));
        r.put("/app/facturadigital.php", page(AccountApi::facturaEmitir));
        r.put("/app/facturadigital.descargar.php", page(AccountApi::facturaVer));
        r.put("/recuperar.php", AccountApi::recuperar);
        r.put("/administracion/qrimprimir.php", page(AccountApi::qr));
    }

    /** A page that needs the account: without one it says so. */
    private static Handler page(Handler h) {
        return r -> r.est == null ? Resp.html("Cuenta no encontrada", "<p>" + esc(NO_SESSION) + "</p>") : h.handle(r);
    }

    // ------------------------------------------------------------------ login, registration, sessions

    private static Map<String, Object> loginFeed(int res, String msg, User u, Store st) {
        if (u == null) return o("feed", a(o("res", res, "msg", msg, "eid", "0", "uid", "0", "email", "", "tipo_cuenta", "")));
        Est e = st.ests.get(u.eid);
        return o("feed", a(o("res", res, "msg", msg, "eid", String.valueOf(u.eid), "uid", String.valueOf(u.id),
                "email", u.email, "tipo_cuenta", e.tipoCuenta)));
    }

    static Object login(Req r) {
        String email = r.s("email").trim();
        User u = r.st.userByEmail(email);
        if (email.isEmpty() || u == null || u.password.isEmpty() || !u.password.equals(r.s("password")))
            return loginFeed(0, "E-mail o contraseña incorrectos", null, r.st);
        r.st.login(u, r.s("im"), r.s("iid"), r.s("rmid"));
        return loginFeed(1, "Bienvenido", u, r.st);
    }

    /** Google sign-in: the e-mail is trusted; an unknown one gets a new account. */
    static Object loginGoogle(Req r) {
        String email = r.s("u").trim();
        if (!email.contains("@")) return loginFeed(0, "Cuenta de Google inválida", null, r.st);
        User u = r.st.userByEmail(email);
        if (u == null) u = r.st.register(email, "", true);
        r.st.login(u, r.s("im"), r.s("iid"), r.s("rmid"));
        return loginFeed(1, "Bienvenido", u, r.st);
    }

    static Object registro(Req r) {
        String email = r.s("email").trim();
        String msg = null;
        if (email.length() < 4 || !email.contains("@") || !email.contains(".")) msg = "Ingrese un e-mail válido";
        else if (r.s("password").length() < 4) msg = "La contraseña debe tener al menos 4 caracteres";
        else if (r.st.userByEmail(email) != null) msg = "El e-mail ya está registrado";
        if (msg != null) return o("control", a(o("res", 0, "msg", msg)));
        r.st.register(email, r.s("password"), false);
        return o("control", a(o("res", 1, "msg", "Cuenta creada, ingrese con su e-mail y contraseña")));
    }

    static Object logout(Req r) {
        Session s = r.ses;
        if (s != null) {
            s.active = false;
            s.lastSeen = r.st.now();
        }
        return feed(1, "");
    }

    static Object pushToken(Req r) {
        r.st.pushTokens.put(Store.sessionKey(r.s("im"), r.s("iid")), r.s("kgcm"));
        return feed(1, "");
    }

    static Object verificarPush(Req r) {
        if (r.ses == null || !r.ses.active) return feed(0, NO_SESSION);
        r.ses.pushVerified = r.st.pushTokens.containsKey(Store.sessionKey(r.s("im"), r.s("iid")));
        return feed(1, r.ses.pushVerified ? "Notificaciones verificadas" : "Dispositivo sin token registrado");
    }

    // ------------------------------------------------------------------ account menu and data

    static String logoUrl(Req r) {
        return r.est.logoKey.isEmpty() ? "" : r.base + "/files/" + r.est.logoKey;
    }

    static Object config(Req r) {
        Est e = r.est;
        Store st = r.st;
        int unread = 0;
        for (Mensaje m : st.mensajes.values()) if ((m.eid == 0 || m.eid == e.id) && !e.leidos.contains(m.id)) unread++;
        int facturas = 0, abonos = 0, abonados = 0;
        for (Factura f : st.facturas.values()) if (f.eid == e.id) facturas++;
        for (Abono ab : st.abonos.values()) if (ab.eid == e.id) abonos++;
        for (Abonado ab : st.abonados.values()) if (ab.eid == e.id) abonados++;
        return o("datos", a(o("nombreestablecimiento", e.nombre, "web_url", e.web.getOrDefault("web_url", ""),
                "logo", logoUrl(r), "anunciossistema", unread == 0 ? "Sin mensajes nuevos" : unread + " sin leer",
                "servicio", e.planNombre, "recordatorioswsp", "1",
                "recordatorioswsptexto", e.wspRestantes + " notificaciones restantes",
                "facturadigital", "1", "facturadigitaldetalle", facturas + (facturas == 1 ? " factura emitida" : " facturas emitidas"),
                "abonos", "1", "abonosdetalle", abonos + " abonos, " + abonados + " abonados",
                "cobromercadopago", "1", "tutoriales", "1", "recomendar", "1",
                "versioncodemsg", r.i("vc") >= 173 ? "Actualizada" : "Hay una versión nueva",
                "consultas", "Escríbanos desde Ayuda", "consultaswsp", Store.SOPORTE_WSP, "codigoreferido", e.codigoReferido)));
    }

    static Object cuentaDatos(Req r) {
        Est e = r.est;
        return o("datos", a(o("nombreestablecimiento", e.nombre, "direccion", e.direccion, "telefono", e.telefono,
                        "descripcion", e.descripcion, "instagram", e.instagram, "facebook", e.facebook,
                        "permiso_editarconfiguracion", flag(r.perm(2)), "tipo_cuenta", e.tipoCuenta)),
                "tipos", a(o("tipo_id", 0, "nombre", "Salud / profesionales"), o("tipo_id", 1, "nombre", "Comercio")));
    }

    static Object cuentaActualizar(Req r) {
        String msg;
        int res = 0;
        if (!r.perm(2)) msg = "El usuario no tiene permisos para editar la configuración";
        else if (r.s("nombreestablecimiento").trim().length() < 2) msg = "Ingrese el nombre del establecimiento";
        else {
            Est e = r.est;
            e.nombre = r.s("nombreestablecimiento").trim();
            e.direccion = r.s("direccion");
            e.telefono = r.s("telefono");
            e.instagram = r.s("instagram");
            e.facebook = r.s("facebook");
            e.descripcion = r.s("descripcion");
            int tipo = r.i("tipocuenta");
            if (tipo == 0 || tipo == 1) e.tipoCuenta = String.valueOf(tipo);
            msg = "Datos actualizados";
            res = 1;
        }
        return o("datos", a(o("msg", msg)), "feed", a(o("res", res, "msg", msg)));
    }

    /** First setup: name, line of business, account type and the first agenda. */
    static Object altaPaso1(Req r) {
        if (r.est == null) return o("control", a(o("res", 0, "off", 1, "msg", NO_SESSION)), "feed", a(o("res", 0, "msg", NO_SESSION)));
        Est e = r.est;
        String nombre = r.s("nombre").trim();
        int rubro = r.i("rubro");
        String msg = null;
        if (nombre.length() < 2) msg = "Ingrese su nombre o el de su negocio";
        else if (rubro < 1) msg = "Seleccione el rubro";
        if (msg != null) return o("control", a(o("res", 1, "off", 0, "msg", "")), "feed", a(o("res", 0, "msg", msg, "tipo_cuenta", e.tipoCuenta)));
        e.nombre = nombre;
        e.rubro = rubro;
        e.tipoCuenta = rubro == 1 ? "0" : "1";
        if (r.st.agendasOf(e).isEmpty()) r.st.newAgenda(e, nombre, r.user == null ? 0 : r.user.id);
        return o("control", a(o("res", 1, "off", 0, "msg", "")),
                "feed", a(o("res", 1, "msg", "Datos guardados, configure su sitio web de turnos", "tipo_cuenta", e.tipoCuenta)));
    }

    /** Users that can own an agenda (professionals and administrators), in list order. */
    private static List<User> profesionales(Req r) {
        List<User> out = new ArrayList<>();
        for (User u : r.st.users.values()) if (u.eid == r.est.id && u.tipo == 2) out.add(u);
        return out;
    }

    static Object agendaListar(Req r) {
        List<User> profs = profesionales(r);
        List<Object> feed = a(), ps = a();
        for (Agenda ag : r.st.agendasOf(r.est))
            feed.add(o("agenda_id", ag.id, "nombre", ag.nombre, "activa", ag.activa, "usuario_id", ag.ownerUid));
        for (User u : profs) ps.add(o("profesional_id", String.valueOf(u.id), "nombre", u.display()));
        return o("control", a(o("plan_agendas", r.est.planAgendas, "plan_id", r.est.planId, "permiso_editaragenda", flag(r.perm(1)))),
                "feed", feed, "profesionales", ps);
    }

    static Object agendaAgregar(Req r) {
        if (!r.perm(1)) return feed(0, "El usuario no tiene permisos para editar agendas");
        String nombre = r.s("nombreagenda").trim();
        if (nombre.length() < 2) return feed(0, "Ingrese el nombre de la agenda");
        List<Agenda> all = r.st.agendasOf(r.est);
        int activa = r.i("activa") == 0 ? 0 : 1;
        User owner = r.st.users.get(r.i("profesional"));
        int ownerId = owner != null && owner.eid == r.est.id ? owner.id : (r.user == null ? 0 : r.user.id);
        Agenda ag = r.st.agenda(r.est, r.i("agendaid"));
        if (ag == null) {
            if (all.size() >= r.est.planAgendas)
                return feed(0, "Su plan permite " + r.est.planAgendas + " agendas. Contrate un plan mayor para agregar más");
            ag = r.st.newAgenda(r.est, nombre, ownerId);
            ag.activa = activa;
            return feed(1, "Agenda creada");
        }
        if (activa == 0 && ag.activa == 1 && all.stream().filter(x -> x.activa == 1).count() <= 1)
            return feed(0, "Debe quedar al menos una agenda activa");
        ag.nombre = nombre;
        ag.activa = activa;
        ag.ownerUid = ownerId;
        return feed(1, "Agenda guardada");
    }

    // ------------------------------------------------------------------ web site settings

    private static final String[] WEB_FLAGS = {"web_registrodesdeweb", "web_notificarmenuevosregistros", "web_cdomicilio",
            "web_cdocumento", "web_cemail", "web_ctelefono", "web_ccelular", "web_cobrasocial", "web_cfechanacimiento", "web_instagram"};

    static Object sitiowebDatos(Req r) {
        Map<String, String> w = r.est.web;
        Map<String, Object> f = o("web_url", w.getOrDefault("web_url", ""), "web_detalleregistro", w.getOrDefault("web_detalleregistro", ""));
        for (String k : WEB_FLAGS) f.put(k, w.getOrDefault(k, k.equals("web_registrodesdeweb") ? "1" : "0"));
        f.put("plan_id", r.est.planId);
        f.put("web_primerocalendarioomotivo", w.getOrDefault("web_primerocalendarioomotivo", "0"));
        f.put("web_metodoingreso", w.getOrDefault("web_metodoingreso", "0"));
        f.put("permiso_editarconfiguracion", flag(r.perm(2)));
        return o("feed", a(f));
    }

    static Object sitiowebGuardar(Req r) {
        if (!r.perm(2)) return feed(0, "El usuario no tiene permisos para editar la configuración");
        String slug = r.s("web_url").trim().toLowerCase();
        if (!slug.matches("[a-z0-9][a-z0-9_-]{2,59}"))
            return feed(0, "La URL debe tener al menos 3 caracteres: letras, números, - o _");
        Est other = r.st.estBySlug(slug);
        if (other != null && other != r.est) return feed(0, "URL en uso, elija otra");
        Map<String, String> w = r.est.web;
        w.put("web_url", slug);
        w.put("web_detalleregistro", r.s("web_detalleregistro"));
        for (String k : WEB_FLAGS) w.put(k, r.flag(k));
        String metodo = r.s("web_metodoingreso").toLowerCase();
        String idx = metodo.matches("\\d") ? metodo
                : metodo.contains("sin registro") ? "2" : (metodo.contains("mail") || metodo.contains("contrase")) ? "1" : "0";
        w.put("web_metodoingreso", idx);
        w.put("web_primerocalendarioomotivo", r.i("web_primerocalendarioomotivo") > 0 ? "1" : "0");
        return feed(1, "Sitio web guardado: https://www.turnos.example/" + slug);
    }

    /** Multipart logo upload (file part "logo"). The upload library only looks at the status. */
    static Object logo(Req r) {
        if (r.est == null) return new Resp(403, "application/json; charset=utf-8", Json.write(noAccount()).getBytes(StandardCharsets.UTF_8));
        Upload up = r.files.get("logo");
        if (up == null || up.data.length == 0)
            return new Resp(400, "application/json; charset=utf-8", Json.write(feed(0, "Falta el archivo")).getBytes(StandardCharsets.UTF_8));
        String key = "logo-" + r.est.id + "-" + r.st.next("logo") + ".jpg";
        r.st.blobs.put(key, new Store.Blob(up.type.startsWith("image/") ? up.type : "image/jpeg", up.data));
        if (!r.est.logoKey.isEmpty()) r.st.blobs.remove(r.est.logoKey);
        r.est.logoKey = key;
        return feed(1, "Logo actualizado");
    }

    // ------------------------------------------------------------------ staff users

    /** Staff users of the type, the administrator left out. */
    private static int count(Req r, int tipo) {
        int n = 0;
        User admin = r.st.admin(r.est);
        for (User u : r.st.users.values()) if (u.eid == r.est.id && u.tipo == tipo && u != admin) n++;
        return n;
    }

    static Object usuarios(Req r) {
        List<Object> feed = a();
        // The list labels tipo 0 Secretaria and 2 Administrador (a professional or the administrator).
        for (User u : r.st.users.values())
            if (u.eid == r.est.id)
                feed.add(o("usuario_id", u.id, "apellido", u.apellido, "nombre", u.nombre, "email", u.email, "password", "", "tipo", u.tipo == 2 ? 2 : 0));
        // plan_id is read as the number of secretaries still allowed, masprof as the professionals.
        return o("control", a(o("plan_id", String.valueOf(Math.max(0, r.est.maxSecretarias - count(r, 1))),
                "masprof", String.valueOf(Math.max(0, r.est.maxProfesionales - count(r, 2))),
                "permiso_editarconfiguracion", flag(r.perm(2)))), "feed", feed);
    }

    private static Map<String, Object> usuarioForm(Req r, User u, int res, String msg) {
        List<Object> ags = a();
        for (Agenda ag : r.st.agendasOf(r.est))
            ags.add(o("agenda_id", ag.id, "nombre", ag.nombre, "seleccionada", u != null && u.agendas.contains(ag.id) ? 1 : 0));
        Map<String, Object> datos = u == null
                ? o("apellido", "", "nombre", "", "email", "", "activo", "0", "tipo", "1", "switch1", "1", "switch2", "1", "switch3", "1", "switch4", "1")
                : o("apellido", u.apellido, "nombre", u.nombre, "email", u.email, "activo", String.valueOf(u.activo),
                "tipo", u.tipo == 2 ? "2" : "1", "switch1", flag(u.perm(1)), "switch2", flag(u.perm(2)),
                "switch3", flag(u.perm(3)), "switch4", flag(u.perm(4)));
        return o("control", a(o("res", res, "msg", msg, "id", u == null ? "0" : String.valueOf(u.id))), "agendas", ags, "datos", a(datos));
    }

    static Object usuarioDatos(Req r) {
        User u = r.st.users.get(r.i("uid"));
        if (u != null && u.eid != r.est.id) u = null;
        return usuarioForm(r, u, 1, "");
    }

    static Object usuarioGuardar(Req r) {
        if (!r.perm(2)) return usuarioForm(r, null, 0, "El usuario no tiene permisos para editar usuarios");
        User u = r.st.users.get(r.i("uid"));
        if (u != null && u.eid != r.est.id) u = null;
        String email = r.s("email").trim().toLowerCase();
        if (email.length() < 4 || !email.contains("@")) return usuarioForm(r, u, 0, "Ingrese un e-mail válido");
        User same = r.st.userByEmail(email);
        if (same != null && same != u) return usuarioForm(r, u, 0, "El e-mail ya está registrado");
        if (u == null) {
            // New users: TIPO 1 comes from the secretary button, 2 from the professional button.
            int tipo = r.i("tipo") == 2 ? 2 : 1;
            if (tipo == 1 && count(r, 1) >= r.est.maxSecretarias) return usuarioForm(r, null, 0, "Llegó al límite de secretarias de su plan");
            if (tipo == 2 && count(r, 2) >= r.est.maxProfesionales) return usuarioForm(r, null, 0, "Llegó al límite de profesionales de su plan");
            if (r.s("password").length() < 4) return usuarioForm(r, null, 0, "La contraseña debe tener al menos 4 caracteres");
            u = new User();
            u.id = r.st.next("user");
            u.eid = r.est.id;
            u.tipo = tipo;
            r.st.users.put(u.id, u);
        }
        u.email = email;
        u.apellido = r.s("apellido").trim();
        u.nombre = r.s("nombre").trim();
        if (!r.s("password").isEmpty()) u.password = r.s("password");
        u.activo = r.i("activo");
        for (int i = 0; i < 4; i++) u.perms[i] = r.on("switch" + (i + 1));
        u.agendas.clear();
        for (String id : r.s("listaidagendas").split("-")) {
            Agenda ag = r.st.agenda(r.est, Store.toInt(id));
            if (ag != null) u.agendas.add(ag.id);
        }
        return usuarioForm(r, u, 1, "Usuario guardado");
    }

    // ------------------------------------------------------------------ plan, messages

    static Object servicio(Req r) {
        Est e = r.est;
        String limites = "Agendas: " + e.planAgendas + "<br>Profesionales: " + e.maxProfesionales + "<br>Secretarias: "
                + e.maxSecretarias + "<br>Clientes: " + e.totalClientesPlan;
        return o("datos", a(o("titulogratis", e.servicioPago ? "Plan gratuito" : e.planNombre,
                "detallegratis", (e.servicioPago ? "" : "Su plan actual<br>") + limites,
                "titulopago", e.servicioPago ? e.planNombre : "Plan profesional",
                "detallepago", e.servicioPago ? "Su plan actual<br>" + limites : "Más agendas, clientes, recordatorios y factura digital",
                "servicio", e.servicioPago ? "1" : "0", "permiso_editarconfiguracion", flag(r.perm(2)))));
    }

    private static List<Mensaje> mensajesDe(Req r) {
        List<Mensaje> out = new ArrayList<>();
        for (Mensaje m : r.st.mensajes.values()) if (m.eid == 0 || m.eid == r.est.id) out.add(m);
        out.sort(Comparator.comparingInt((Mensaje m) -> m.id).reversed());
        return out;
    }

    static Object mensajesSistema(Req r) {
        List<Object> feed = a();
        for (Mensaje m : mensajesDe(r))
            feed.add(o("mensaje_id", m.id, "titulo", m.titulo, "texto", m.texto, "leido", r.est.leidos.contains(m.id) ? 1 : 0));
        return o("feed", feed);
    }

    static Object mensajeCompleto(Req r) {
        Mensaje m = r.st.mensajes.get(r.i("msgid"));
        if (m == null || (m.eid != 0 && m.eid != r.est.id)) return Resp.html("Mensaje del sistema", "<p>El mensaje no existe.</p>");
        r.est.leidos.add(m.id);
        return Resp.html("Mensaje del sistema", "<h2>" + m.titulo + "</h2><p>" + m.texto + "</p><p><small>"
                + Store.dmy(m.fecha.toLocalDate()) + "</small></p>");
    }

    // ------------------------------------------------------------------ notification settings

    static Object notificaciones(Req r) {
        List<Agenda> ags = r.st.agendasOf(r.est, r.user);
        Agenda ag = r.st.agenda(r.est, r.i("idagenda"));
        if (ag == null && !ags.isEmpty()) ag = ags.get(0);
        List<Object> list = a();
        for (Agenda x : ags) list.add(o("agenda_id", x.id, "nombre", x.nombre));
        Map<String, Object> d = o("recordatorioswsptexto", r.est.wspRestantes + " notificaciones restantes", "plan_id", plan(r));
        for (String k : Store.NOTIF_FLAGS) d.put(k, ag == null ? "0" : ag.notif.getOrDefault(k, "0"));
        d.put("notificarpormail_email", ag == null ? "" : ag.notif.getOrDefault("notificarpormail_email", ""));
        d.put("recordatorio_mensaje", ag == null ? "" : ag.notif.getOrDefault("recordatorio_mensaje", ""));
        d.put("permiso_editaragenda", flag(r.perm(1)));
        return o("agendas", list, "datos", a(d));
    }

    static Object notificacionesGuardar(Req r) {
        if (!r.perm(1)) return feed(0, "El usuario no tiene permisos para editar la agenda");
        Agenda ag = r.st.agenda(r.est, r.i("idagenda"));
        if (ag == null) return feed(0, "Agenda inexistente");
        String email = r.s("notificarpormail_email").trim();
        if (!email.isEmpty() && !email.contains("@")) return feed(0, "Ingrese un e-mail válido");
        for (String k : Store.NOTIF_FLAGS) ag.notif.put(k, r.flag(k));
        ag.notif.put("notificarpormail_email", email);
        ag.notif.put("recordatorio_mensaje", r.s("recordatorio_mensaje"));
        return feed(1, "Notificaciones guardadas");
    }

    // ------------------------------------------------------------------ abonos (endpoint names assumed)

    private static boolean pagoEsteMes(Req r, Abonado x) {
        return x.mesPagado.equals(r.st.today().toString().substring(0, 7));
    }

    static Object abonos(Req r) {
        List<Object> feed = a();
        for (Abono ab : r.st.abonos.values()) {
            if (ab.eid != r.est.id) continue;
            int total = 0, deben = 0;
            for (Abonado x : r.st.abonados.values())
                if (x.abonoId == ab.id) {
                    total++;
                    if (!pagoEsteMes(r, x)) deben++;
                }
            feed.add(o("abono_id", ab.id, "activo", ab.activo, "deben", deben, "totalabonados", total, "nombre", ab.nombre,
                    "costo", ab.costo, "abonolimitedeturnos", ab.limite, "cantidadturnos", ab.cantidadturnos));
        }
        if (feed.isEmpty()) feed.add(o("abono_id", 0, "activo", 0, "deben", 0, "totalabonados", 0, "nombre", "", "costo", "",
                "abonolimitedeturnos", "", "cantidadturnos", ""));
        return o("feed", feed);
    }

    static Object abonoGuardar(Req r) {
        String nombre = r.s("nombre").trim();
        if (nombre.length() < 2) return feed(0, "Ingrese el nombre del abono");
        Abono ab = r.st.abonos.get(r.i("abono_id"));
        if (ab == null || ab.eid != r.est.id) {
            ab = new Abono();
            ab.id = r.st.next("abono");
            ab.eid = r.est.id;
            r.st.abonos.put(ab.id, ab);
        }
        ab.nombre = nombre;
        ab.costo = r.s("costo");
        ab.activo = r.p.containsKey("activo") ? (r.on("activo") ? 1 : 0) : ab.activo;
        ab.limite = r.s("abonolimitedeturnos");
        ab.cantidadturnos = r.s("cantidadturnos");
        return o("feed", a(o("res", 1, "msg", "Abono guardado", "abono_id", ab.id)));
    }

    static Object abonados(Req r) {
        int abonoId = r.i(r.p.containsKey("abono_id") ? "abono_id" : "idabono");
        List<Object> feed = a();
        for (Abonado x : r.st.abonados.values()) {
            if (x.eid != r.est.id || (abonoId > 0 && x.abonoId != abonoId)) continue;
            Abono ab = r.st.abonos.get(x.abonoId);
            Paciente p = r.st.pacientes.get(x.pacienteId);
            int usados = 0;
            for (Turno t : r.st.turnos.values())
                if (t.pacienteId == x.pacienteId && !t.cancelado && t.fecha.getMonth() == r.st.today().getMonth()
                        && t.fecha.getYear() == r.st.today().getYear()) usados++;
            feed.add(o("abono_id", x.id, "activo", ab == null ? 0 : ab.activo, "deben", pagoEsteMes(r, x) ? 0 : 1,
                    "totalabonados", 1, "nombre", p == null ? "" : p.nombreCompleto(), "costo", ab == null ? "" : ab.costo,
                    "abonolimitedeturnos", ab == null ? "" : ab.limite, "cantidadturnos", String.valueOf(usados)));
        }
        if (feed.isEmpty()) feed.add(o("abono_id", 0, "activo", 0, "deben", 0, "totalabonados", 0, "nombre", "", "costo", "",
                "abonolimitedeturnos", "", "cantidadturnos", ""));
        return o("feed", feed);
    }

    static Object abonadoGuardar(Req r) {
        Abono ab = r.st.abonos.get(r.i("abono_id"));
        Paciente p = r.st.paciente(r.est, r.i("pid"));
        if (ab == null || ab.eid != r.est.id || p == null) return feed(0, "Abono o cliente inexistente");
        Abonado x = null;
        for (Abonado y : r.st.abonados.values()) if (y.abonoId == ab.id && y.pacienteId == p.id) x = y;
        if (r.on("borrar")) {
            if (x != null) r.st.abonados.remove(x.id);
            return feed(1, "Abonado quitado");
        }
        if (x == null) {
            x = new Abonado();
            x.id = r.st.next("abonado");
            x.eid = r.est.id;
            x.abonoId = ab.id;
            x.pacienteId = p.id;
            r.st.abonados.put(x.id, x);
        }
        if (r.on("pagado")) x.mesPagado = r.st.today().toString().substring(0, 7);
        return feed(1, "Abonado guardado");
    }

    // ------------------------------------------------------------------ invoices

    static Object facturas(Req r) {
        if (r.est.planId == 0)
            return o("datosresultados", a(o("servicio", "0", "mensaje", "Active la factura digital contratando un plan", "total", "0")), "feed", a());
        LocalDate desde = Store.date(r.s("desde")), hasta = Store.date(r.s("hasta"));
        List<Object> feed = a();
        for (Factura f : r.st.facturas.values()) {
            if (f.eid != r.est.id || (desde != null && f.fecha.isBefore(desde)) || (hasta != null && f.fecha.isAfter(hasta))) continue;
            Paciente p = r.st.pacientes.get(f.pacienteId);
            feed.add(o("factura_id", f.id, "paciente", p == null ? "Consumidor final" : p.nombreCompleto(),
                    "fecha", Store.dmy(f.fecha), "totalFactura", Store.decimal(f.total)));
        }
        return o("datosresultados", a(o("servicio", "1", "mensaje", "", "total", String.valueOf(feed.size()))), "feed", feed);
    }

    static Object facturaEmitir(Req r) {
        Turno t = TurnoApi.resolve(r, r.s("tid"), r.i("pid"));
        Paciente p = r.st.paciente(r.est, t != null ? t.pacienteId : r.i("pid"));
        if (r.est.planId == 0) return Resp.html("Factura digital", "<p>Active la factura digital contratando un plan.</p>");
        if (!r.s("total").isEmpty()) {
            double total = Store.toDouble(r.s("total"));
            if (total <= 0) return Resp.html("Factura digital", "<p>Ingrese un importe mayor a cero.</p>");
            Factura f = new Factura();
            f.id = r.st.next("factura");
            f.eid = r.est.id;
            f.turnoId = t == null ? 0 : t.id;
            f.pacienteId = p == null ? 0 : p.id;
            f.fecha = r.st.today();
            f.total = total;
            f.detalle = r.s("detalle");
            r.st.facturas.put(f.id, f);
            return Resp.html("Factura digital", "<p>Factura N° " + f.id + " emitida por " + Store.money(total) + ".</p>");
        }
        String costo = "";
        if (t != null && r.st.motivo(t.motivoId) != null) costo = r.st.motivo(t.motivoId).costo;
        return Resp.html("Factura digital", "<p>Emitir factura" + (p == null ? "" : " a " + esc(p.nombreCompleto()))
                + (t == null ? "" : " por el turno del " + Store.dayLabel(t.fecha) + " " + t.hora) + "</p>"
                + form(r, "<label>Detalle <input name=\"detalle\"></label><br><label>Total <input name=\"total\" value=\""
                + esc(costo) + "\"></label><br><button type=\"submit\">Emitir</button>"));
    }

    static Object facturaVer(Req r) {
        Factura f = r.st.facturas.get(r.i("id"));
        if (f == null || f.eid != r.est.id) return Resp.html("Factura", "<p>La factura no existe.</p>");
        Paciente p = r.st.pacientes.get(f.pacienteId);
        return Resp.html("Factura N° " + f.id, "<p>" + esc(r.est.nombre) + "</p><p>Fecha: " + Store.dmy(f.fecha) + "<br>Cliente: "
                + esc(p == null ? "Consumidor final" : p.nombreCompleto()) + "<br>Detalle: " + esc(f.detalle)
                + "<br>Total: " + Store.money(f.total) + "</p>");
    }

    // ------------------------------------------------------------------ pages

    /** A GET form back to the same page, carrying the request's parameters. */
    private static String form(Req r, String fields) {
        StringBuilder sb = new StringBuilder("<form method=\"get\" action=\"" + esc(r.path) + "\">");
        for (String k : List.of("eid", "im", "iid", "vc", "h", "tid", "pid", "agratis", "id"))
            if (r.p.containsKey(k)) sb.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(esc(r.s(k))).append("\">");
        return sb.append(fields).append("</form>").toString();
    }

    static Object mapa(Req r) {
        Est e = r.est;
        if (r.p.containsKey("direccion") || r.p.containsKey("lat")) {
            e.mapaDireccion = r.s("direccion");
            e.lat = r.s("lat");
            e.lng = r.s("lng");
        }
        return Resp.html("Ubicación de " + e.nombre, "<p>Dirección: " + esc(e.mapaDireccion) + "<br>Lat/Lng: " + esc(e.lat) + ", " + esc(e.lng) + "</p>"
                + form(r, "<input name=\"direccion\" value=\"" + esc(e.mapaDireccion) + "\"><input name=\"lat\" value=\"" + esc(e.lat)
                + "\"><input name=\"lng\" value=\"" + esc(e.lng) + "\"><button type=\"submit\">Guardar</button>"));
    }

    static Object ayuda(Req r) {
        return Resp.html("Ayuda y soporte", "<p>Cuenta: " + esc(r.est.nombre) + " (" + r.est.id + ")</p>"
                + "<ul><li>Configurar horarios de una agenda</li><li>Asignar y cancelar turnos</li><li>Clientes y archivos</li><li>Caja</li></ul>");
    }

    static Object mercadopago(Req r) {
        if (r.p.containsKey("alias")) r.est.mercadopago = r.s("alias").trim();
        return Resp.html("Cobrá con MercadoPago", "<p>Cuenta vinculada: " + (r.est.mercadopago.isEmpty() ? "ninguna" : esc(r.est.mercadopago)) + "</p>"
                + form(r, "<input name=\"alias\" value=\"" + esc(r.est.mercadopago) + "\"><button type=\"submit\">Vincular</button>"));
    }

    static Object reportes(Req r) {
        LocalDate hoy = r.st.today();
        StringBuilder sb = new StringBuilder("<table><tr><th>Mes</th><th>Turnos</th><th>Cancelados</th><th>Caja</th></tr>");
        for (int i = 0; i < 3; i++) {
            LocalDate m = hoy.minusMonths(i);
            int n = 0, c = 0;
            double caja = 0;
            for (Turno t : r.st.turnos.values())
                if (t.eid == r.est.id && t.fecha.getYear() == m.getYear() && t.fecha.getMonth() == m.getMonth()) {
                    if (t.cancelado) c++;
                    else n++;
                }
            for (Store.Mov mv : r.st.movs.values())
                if (mv.eid == r.est.id && mv.fecha.getYear() == m.getYear() && mv.fecha.getMonth() == m.getMonth())
                    caja += mv.operacion == 2 ? -mv.importe : mv.importe;
            sb.append("<tr><td>").append(Store.monthName(m.getMonthValue())).append(' ').append(m.getYear()).append("</td><td>")
                    .append(n).append("</td><td>").append(c).append("</td><td>").append(Store.money(caja)).append("</td></tr>");
        }
        return Resp.html("Reportes", sb.append("</table>").toString());
    }

    static Object tutoriales(Req r) {
        return Resp.html("Manuales y tutoriales", "<ol><li>Crear una agenda</li><li>Configurar los horarios</li>"
                + "<li>Agregar servicios</li><li>Compartir su sitio web de turnos</li></ol>");
    }

    static Object recordatoriosWsp(Req r) {
        return Resp.html("Recordatorios por WhatsApp", "<p>" + r.est.wspRestantes + " notificaciones restantes.</p>"
                + ("1".equals(r.s("agratis")) ? "<p>Opción gratuita disponible.</p>" : ""));
    }

    /** The plan page shows the account's plan and the offer; payment is not rebuilt, so no request here changes the plan. */
    static Object servicioContratar(Req r) {
        return Resp.html("Contratar servicio", "<p>Plan actual: " + esc(r.est.planNombre) + "</p>"
                + "<p>Plan profesional: más agendas, clientes, recordatorios y factura digital.</p>");
    }

    static Object whatsapp(Req r, boolean pago) {
        Turno t = TurnoApi.resolve(r, r.s("tid"), r.i("pid"));
        if (t == null) return Resp.html(pago ? "Link de pago" : "Recordatorio de turno", "<p>El turno no existe.</p>");
        Paciente p = r.st.pacientes.get(t.pacienteId);
        Agenda ag = r.st.agendas.get(t.agendaId);
        String texto = "Hola " + (p == null ? "" : p.nombre.isBlank() ? p.apellido : p.nombre) + ", "
                + (pago ? "para confirmar su turno del " + Store.dayLabel(t.fecha) + " a las " + t.hora + " abone la seña de $ "
                + (ag == null ? "" : ag.cfg.getOrDefault("montosenia", "")) + (r.est.mercadopago.isEmpty() ? "" : " a " + r.est.mercadopago)
                : "le recordamos su turno del " + Store.dayLabel(t.fecha) + " a las " + t.hora + " en " + r.est.nombre);
        String tel = p == null ? "" : p.whatsapp.replaceAll("[^0-9]", "");
        String link = "https://api.whatsapp.com/send?phone=" + tel + "&text=" + URLEncoder.encode(texto, StandardCharsets.UTF_8);
        return Resp.html(pago ? "Link de pago" : "Recordatorio de turno", "<p>" + esc(texto) + "</p><p><a href=\"" + esc(link) + "\">Enviar por WhatsApp</a></p>");
    }

    static Object recuperar(Req r) {
        String email = r.s("email").trim();
        if (email.isEmpty())
            return Resp.html("Recuperar contraseña", "<form method=\"get\"><input name=\"email\" placeholder=\"E-mail\"><button type=\"submit\">Enviar</button></form>");
        return Resp.html("Recuperar contraseña", r.st.userByEmail(email) == null ? "<p>El e-mail no está registrado.</p>"
                : "<p>Enviamos las instrucciones a " + esc(email) + ".</p>");
    }

    static Object qr(Req r) {
        String url = "https://www.turnos.example/" + r.est.web.getOrDefault("web_url", "");
        return Resp.html("Código QR de " + r.est.nombre, "<p>Imprima este código para que sus clientes saquen turno:</p><p><b>" + esc(url) + "</b></p>");
    }

    static Object home(Req r) {
        return Resp.html("Turnos", "<p>Agenda de turnos online para profesionales y comercios.</p>");
    }

    /** The public booking site of an establishment: its agendas and their next free times. */
    static Object publicSite(Req r, Est e) {
        StringBuilder sb = new StringBuilder("<p>" + esc(e.direccion) + " " + esc(e.telefono) + "</p><p>" + esc(e.descripcion) + "</p>");
        for (Agenda ag : r.st.agendasOf(e)) {
            if (ag.activa == 0) continue;
            sb.append("<h2>").append(esc(ag.nombre)).append("</h2><ul>");
            int n = 0;
            for (Map<String, Object> row : TurnoApi.freeSlots(r.st, List.of(ag), 10)) {
                sb.append("<li>").append(row.get("dia")).append(' ').append(row.get("hora")).append("</li>");
                n++;
            }
            sb.append(n == 0 ? "<li>Sin turnos disponibles</li>" : "").append("</ul>");
        }
        return Resp.html(e.nombre.isEmpty() ? "Turnos" : e.nombre, sb.toString());
    }
}
