// Backend replacement for the app's web backend: a stand-in server for tests and the start command.
// PatientApi: patients (list with search, paging and the reminder filter, data, save, delete,
// contact import, turno history), their attachments (multipart upload, list, view, update,
// delete, file download) and the cash movements (list with totals, detail, new).
package backend;

import backend.BackendServer.Handler;
import backend.BackendServer.Req;
import backend.BackendServer.Resp;
import backend.BackendServer.Upload;
import backend.Store.Adjunto;
import backend.Store.Agenda;
import backend.Store.Mov;
import backend.Store.Paciente;
import backend.Store.Turno;
import backend.Store.User;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Api.*;
import static backend.Json.a;
import static backend.Json.o;

final class PatientApi {
    private PatientApi() {}

    static final int PAGE = 30;

    static void register(Map<String, Handler> r) {
        r.put("/app/pacientes.listar.php", acct(PatientApi::listar));
        r.put("/app/pacientes.datos.php", acct(PatientApi::datos));
        r.put("/app/pacientes.guardarv6.php", acct(PatientApi::guardar));
        r.put("/app/pacientes.borrar.php", acct(PatientApi::borrar));
        r.put("/app/pacientes.importar.php", acct(PatientApi::importar));
        r.put("/app/paciente.historialturnos.php", acct(PatientApi::historial));
        r.put("/app/paciente.adjuntos.listar.php", acct(PatientApi::adjuntos));
        r.put("/app/paciente.adjuntos.agregar.php", PatientApi::adjuntoAgregar);
        r.put("/app/paciente.adjuntos.ver.php", acct(PatientApi::adjuntoDatos));
        r.put("/app/paciente.adjunto.actualizar.php", acct(PatientApi::adjuntoActualizar));
        r.put("/app/paciente.adjunto.borrar.php", acct(PatientApi::adjuntoBorrar));
        r.put("/app/paciente.adjunto.ver.php", PatientApi::adjuntoArchivo);
        r.put("/app/britetix.listar.php", acct(PatientApi::cajaListar));
        r.put("/app/britetix.detalle.php", acct(PatientApi::cajaDetalle));
        r.put("/app/britetix.nuevo.php", acct(PatientApi::cajaNuevo));
        r.put("/app/britetix.agregar.php", acct(PatientApi::cajaAgregar));
    }

    private static int count(Req r) {
        int n = 0;
        for (Paciente p : r.st.pacientes.values()) if (p.eid == r.est.id) n++;
        return n;
    }

    // ------------------------------------------------------------------ patients

    private static Map<String, Object> row(Req r, Paciente p) {
        int archivos = 0;
        for (Adjunto x : r.st.adjuntos.values()) if (x.pacienteId == p.id) archivos++;
        return o("paciente_id", p.id, "establecimiento_id", p.eid, "usuario_id", p.usuarioId, "apellido", p.apellido,
                "nombre", p.nombre, "documento", p.documento, "recordatorio", p.recordatorio, "autorizado", String.valueOf(p.autorizado),
                "archivos", archivos);
    }

    static Object listar(Req r) {
        String q = r.decoded("paciente").trim();
        List<Paciente> all = TurnoApi.search(r.st, r.est, q);
        if (r.on("recordatorios")) all.removeIf(p -> p.recordatorio.isBlank());
        int page = Math.max(1, r.i("pagina"));
        List<Object> feed = a();
        for (int i = (page - 1) * PAGE; i < all.size() && i < page * PAGE; i++) feed.add(row(r, all.get(i)));
        // The end marker goes only on an empty page: on page 1 the app clears rows it meets before it.
        if (feed.isEmpty()) feed.add(o("paciente_id", 0, "establecimiento_id", r.est.id, "usuario_id", 0, "apellido", "", "nombre", "",
                "documento", "", "recordatorio", "", "autorizado", "0", "archivos", 0));
        return o("datosresultados", a(o("totalresultados", all.size(), "totalclientesplan", r.est.totalClientesPlan)), "feed", feed);
    }

    static Object datos(Req r) {
        Paciente p = r.st.paciente(r.est, r.i("pid"));
        Paciente v = p == null ? new Paciente() : p;
        Map<String, Object> d = o("apellido", v.apellido, "nombre", v.nombre, "documento", v.documento, "instagram", v.instagram,
                "direccion", v.direccion, "sexo", v.sexo, "condicioniva", v.condicioniva, "tipolimiteturnos", v.tipolimite,
                "diadeiniciomes", v.iniciomes, "limiteturnosxmes", v.limiteturnosxmes, "fechanacimiento", v.fechanacimiento,
                "email", v.email, "whatsapp", v.whatsapp, "telefono", v.telefono, "obrasocial", v.obrasocial,
                "obrasocial_nafiliado", v.nafiliado, "boxdatos", v.notas, "recordatorio", v.recordatorio, "cuit", v.cuit,
                "requieresenia", v.requieresenia, "bloquearingreso", v.bloquear, "plan_id", r.est.planId,
                "permiso_agregaryeditarpacientes", flag(r.perm(3)), "autorizado", v.autorizado);
        return o("mensajes", a(o("mensaje", p == null && r.i("pid") > 0 ? "El cliente no existe" : "")), "datos", a(d));
    }

    private static Map<String, Object> savedMsg(String msg, int pid) {
        return o("mensajes", a(o("mensaje", msg, "pid", String.valueOf(pid))));
    }

    static Object guardar(Req r) {
        int pid = r.i("pid");
        Paciente p = r.st.paciente(r.est, pid);
        if (!r.perm(3)) return savedMsg("El usuario no tiene permisos para agregar o editar clientes", pid);
        String apellido = r.s("apellido").trim(), nombre = r.s("nombre").trim(), doc = r.s("documento").trim();
        if ((apellido + nombre).length() < 2) return savedMsg("Ingrese el apellido y el nombre", pid);
        if (!doc.isEmpty())
            for (Paciente x : r.st.pacientes.values())
                if (x.eid == r.est.id && x != p && doc.equalsIgnoreCase(x.documento))
                    return savedMsg("Ya existe un cliente con el documento " + doc + ": " + x.nombreCompleto(), pid);
        if (p == null) {
            if (count(r) >= r.est.totalClientesPlan) return savedMsg("Llegó al límite de " + r.est.totalClientesPlan + " clientes de su plan", 0);
            p = new Paciente();
            p.id = r.st.next("paciente");
            p.eid = r.est.id;
            p.usuarioId = r.user.id;
            p.creado = r.st.now();
            r.st.pacientes.put(p.id, p);
        }
        p.apellido = apellido;
        p.nombre = nombre;
        p.documento = doc;
        p.direccion = r.s("direccion");
        p.sexo = String.valueOf(Math.max(0, r.i("sexo")));
        p.condicioniva = String.valueOf(Math.max(0, r.i("condicioniva")));
        p.limiteturnosxmes = String.valueOf(Math.max(0, r.i("limiteturnosxmes")));
        p.tipolimite = String.valueOf(Math.max(0, r.i("sptipolimite")));
        p.iniciomes = String.valueOf(Math.max(0, r.i("spiniciomes")));
        p.fechanacimiento = r.s("fechanacimiento").trim();
        p.email = r.s("email").trim();
        p.whatsapp = r.s("whatsapp").trim();
        p.instagram = r.s("instagram").trim();
        p.telefono = r.s("telefono").trim();
        p.nafiliado = r.s("obrasocial_nafiliado");
        p.obrasocial = r.s("obrasocial");
        p.notas = r.s("datosadicionales");
        p.recordatorio = r.s("recordatorio");
        p.cuit = r.s("cuit");
        p.requieresenia = r.on("requieresenia") ? 1 : 0;
        p.bloquear = r.on("bloquear") ? 1 : 0;
        return savedMsg(pid == p.id ? "Cliente actualizado" : "Cliente guardado", p.id);
    }

    static Object borrar(Req r) {
        Paciente p = r.st.paciente(r.est, r.i("pid"));
        if (!r.perm(3)) return mensajes("El usuario no tiene permisos para borrar clientes");
        if (p == null) return mensajes("El cliente no existe");
        for (Turno t : r.st.turnos.values())
            if (t.pacienteId == p.id && !t.cancelado && !t.fecha.isBefore(r.st.today())) {
                t.cancelado = true;
                t.canceladoAt = r.st.now();
                t.canceladoPor = r.user.display() + " (cliente borrado)";
                r.st.log(t, "cancelado", "Cancelado al borrar el cliente " + p.nombreCompleto());
            }
        r.st.adjuntos.values().removeIf(x -> {
            if (x.pacienteId != p.id) return false;
            r.st.blobs.remove(x.blobKey);
            return true;
        });
        r.st.abonados.values().removeIf(x -> x.pacienteId == p.id);
        r.st.pacientes.remove(p.id);
        return mensajes("Cliente borrado");
    }

    /** datos = "#name|phone|#name|phone|": one patient per contact, skipping repeated names or numbers. */
    static Object importar(Req r) {
        int added = 0, repeated = 0, overLimit = 0;
        for (String chunk : r.s("datos").split("#")) {
            String[] parts = chunk.split("\\|");
            String name = parts.length > 0 ? parts[0].trim() : "", phone = parts.length > 1 ? parts[1].replaceAll("[^0-9+]", "") : "";
            if (name.isEmpty()) continue;
            boolean dup = false;
            for (Paciente x : r.st.pacientes.values())
                if (x.eid == r.est.id && (x.apellido.equalsIgnoreCase(name) && x.nombre.isEmpty()
                        || !phone.isEmpty() && (phone.equals(x.whatsapp) || phone.equals(x.telefono)))) dup = true;
            if (dup) {
                repeated++;
                continue;
            }
            if (count(r) >= r.est.totalClientesPlan) {
                overLimit++;
                continue;
            }
            Paciente p = new Paciente();
            p.id = r.st.next("paciente");
            p.eid = r.est.id;
            p.usuarioId = r.user.id;
            p.apellido = name;
            p.whatsapp = phone;
            p.telefono = phone;
            p.creado = r.st.now();
            r.st.pacientes.put(p.id, p);
            added++;
        }
        return mensajes("Se importaron " + added + (added == 1 ? " cliente" : " clientes")
                + (repeated > 0 ? ", " + repeated + (repeated == 1 ? " ya existía" : " ya existían") : "") + (overLimit > 0 ? ", " + overLimit + " superan el límite del plan" : ""));
    }

    static Object historial(Req r) {
        Paciente p = r.st.paciente(r.est, r.i("pid"));
        List<Turno> list = new ArrayList<>();
        if (p != null) for (Turno t : r.st.turnos.values()) if (t.pacienteId == p.id) list.add(t);
        list.sort(Comparator.comparing((Turno t) -> t.fecha).thenComparing(t -> t.hora).reversed());
        List<Object> feed = a();
        for (Turno t : list) {
            Map<String, Object> row = turnoRow(r.st, t);
            // The app opens only ids longer than 2 characters: active bookings go by slot key.
            if (!t.cancelado) row.put("turno_id", Store.key(t.agendaId, t.fecha, t.hora));
            else row.put("datosadicionales", row.get("datosadicionales") + " (cancelado)");
            feed.add(row);
        }
        return o("mensajes", a(o("mensaje", p == null ? "El cliente no existe" : feed.isEmpty() ? "El cliente no tiene turnos" : "")), "feed", feed);
    }

    // ------------------------------------------------------------------ attachments

    private static String fileUrl(Req r, Adjunto x) {
        return r.base + "/files/" + x.blobKey;
    }

    static Object adjuntos(Req r) {
        Paciente p = r.st.paciente(r.est, r.i("pid"));
        List<Object> feed = a();
        if (r.est.planId == 0) {
            feed.add(o("archivo_id", 0, "establecimiento_id", r.est.id, "fecha", "", "detalle", "Solo para cuentas pagas", "nombre", "",
                    "tipo", 0, "disponibledescargawebcliente", 0, "archivourl", ""));
            return o("mensajes", a(o("mensaje", "")), "feed", feed);
        }
        if (p != null)
            for (Adjunto x : r.st.adjuntos.values())
                if (x.pacienteId == p.id)
                    feed.add(o("archivo_id", x.id, "establecimiento_id", x.eid, "fecha", Store.dmy(x.fecha), "detalle", x.detalle,
                            "nombre", x.nombre, "tipo", x.tipo, "disponibledescargawebcliente", x.descarga, "archivourl", fileUrl(r, x)));
        return o("mensajes", a(o("mensaje", p == null ? "El cliente no existe" : "")), "feed", feed);
    }

    private static Resp status(int code, Object body) {
        return new Resp(code, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Multipart upload: file part "logo", tipo 0 JPG / 1 PDF, descargarusuario, boxmensaje, pid. */
    static Object adjuntoAgregar(Req r) {
        if (r.est == null) return status(403, noAccount());
        Paciente p = r.st.paciente(r.est, r.i("pid"));
        Upload up = r.files.get("logo");
        if (p == null) return status(404, feed(0, "El cliente no existe"));
        if (up == null || up.data.length == 0) return status(400, feed(0, "Falta el archivo"));
        if (r.est.planId == 0) return status(402, feed(0, "Solo para cuentas pagas"));
        Adjunto x = new Adjunto();
        x.id = r.st.next("adjunto");
        x.eid = r.est.id;
        x.pacienteId = p.id;
        boolean pdf = r.i("tipo") == 1 || up.filename.toLowerCase().endsWith(".pdf") || up.type.contains("pdf");
        x.tipo = pdf ? 1 : 0;
        x.descarga = r.on("descargarusuario") ? 1 : 0;
        x.detalle = r.s("boxmensaje");
        x.nombre = up.filename;
        x.fecha = r.st.today();
        x.blobKey = "adj-" + x.id + (pdf ? ".pdf" : ".jpg");
        r.st.blobs.put(x.blobKey, new Store.Blob(pdf ? "application/pdf" : up.type.startsWith("image/") ? up.type : "image/jpeg", up.data));
        r.st.adjuntos.put(x.id, x);
        return o("feed", a(o("res", 1, "msg", "Archivo agregado", "archivo_id", x.id)));
    }

    private static Adjunto adjunto(Req r, String param) {
        Adjunto x = r.st.adjuntos.get(r.i(param));
        return x != null && x.eid == r.est.id ? x : null;
    }

    static Object adjuntoDatos(Req r) {
        Adjunto x = adjunto(r, "archivoid");
        if (x == null) return o("datos", a(o("archivo", "", "tipo", 0, "descargarusuario", 0, "detalle", "El archivo no existe")));
        return o("datos", a(o("archivo", fileUrl(r, x), "tipo", x.tipo, "descargarusuario", x.descarga, "detalle", x.detalle)));
    }

    static Object adjuntoActualizar(Req r) {
        Adjunto x = adjunto(r, "archivoid");
        if (x == null) return mensajes("El archivo no existe");
        x.detalle = r.s("boxmensaje");
        x.descarga = r.on("disponibledescargawebcliente") ? 1 : 0;
        return mensajes("Archivo actualizado");
    }

    static Object adjuntoBorrar(Req r) {
        Adjunto x = adjunto(r, "archivoid");
        if (x == null) return mensajes("El archivo no existe");
        r.st.adjuntos.remove(x.id);
        r.st.blobs.remove(x.blobKey);
        return mensajes("Archivo borrado");
    }

    /** The file itself (opened with ACTION_VIEW). */
    static Object adjuntoArchivo(Req r) {
        Adjunto x = r.est == null ? null : adjunto(r, "id");
        Store.Blob b = x == null ? null : r.st.blobs.get(x.blobKey);
        if (b == null) return new Resp(404, "text/html; charset=utf-8", "<p>El archivo no existe</p>".getBytes(StandardCharsets.UTF_8));
        return Resp.bytes(b.type, b.data);
    }

    // ------------------------------------------------------------------ cash (BriteTix)

    private static final String[] OPERACIONES = {"", "Cobro (Ingreso de fondos)", "Gasto (Egreso de fondos)", "Cobro desde un turno"};

    private static List<Object> agendas(Req r, boolean todas) {
        List<Object> list = a();
        if (todas) list.add(o("agenda_id", 0, "nombre", "Todas"));
        for (Agenda ag : r.st.agendasOf(r.est, r.user)) list.add(o("agenda_id", ag.id, "nombre", ag.nombre));
        return list;
    }

    static Object cajaListar(Req r) {
        LocalDate desde = Store.date(r.s("desde")), hasta = Store.date(r.s("hasta"));
        int aid = r.i("agendaid");
        List<Mov> list = new ArrayList<>();
        double total = 0;
        for (Mov m : r.st.movs.values()) {
            LocalDate d = m.fecha.toLocalDate();
            if (m.eid != r.est.id || (aid > 0 && m.agendaId != aid) || (desde != null && d.isBefore(desde)) || (hasta != null && d.isAfter(hasta)))
                continue;
            list.add(m);
            total += m.operacion == 2 ? -m.importe : m.importe;
        }
        list.sort(Comparator.comparing((Mov m) -> m.fecha).thenComparingInt(m -> m.id).reversed());
        int page = Math.max(1, r.i("pagina")), size = 200;
        List<Object> feed = a();
        for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) {
            Mov m = list.get(i);
            feed.add(o("britetix_id", m.id, "establecimiento_id", m.eid, "importe", Store.decimal(m.importe), "concepto", m.concepto,
                    "fechareal", Store.dmy(m.fecha.toLocalDate()) + " " + Store.two(m.fecha.getHour()) + ":" + Store.two(m.fecha.getMinute()),
                    "usuario_id", m.usuarioId, "paciente_id", m.pacienteId, "operacion", m.operacion));
        }
        feed.add(o("britetix_id", 0, "establecimiento_id", r.est.id, "importe", "0", "concepto", "", "fechareal", "", "usuario_id", 0,
                "paciente_id", 0, "operacion", 0));
        return o("datosresultados", a(o("totalresultados", list.size(), "total", Store.money(total))), "agendas", agendas(r, true), "feed", feed);
    }

    static Object cajaDetalle(Req r) {
        Mov m = r.st.movs.get(r.i("movid"));
        if (m == null || m.eid != r.est.id)
            return o("britetix_id", "0", "agendanombre", "", "operacion", "", "importe", "", "concepto", "", "ingresadopor", "",
                    "mensaje", "Movimiento inexistente");
        Agenda ag = r.st.agendas.get(m.agendaId);
        User u = r.st.users.get(m.usuarioId);
        Paciente p = r.st.pacientes.get(m.pacienteId);
        return o("britetix_id", String.valueOf(m.id), "agendanombre", ag == null ? "Sin agenda" : ag.nombre,
                "operacion", OPERACIONES[m.operacion], "importe", Store.money(m.importe),
                "concepto", m.concepto + (p == null ? "" : " (" + p.nombreCompleto() + ")"),
                "ingresadopor", (u == null ? "" : u.display()) + " el " + Store.dmy(m.fecha.toLocalDate()), "mensaje", "");
    }

    static Object cajaNuevo(Req r) {
        return o("agendas", agendas(r, false));
    }

    static Object cajaAgregar(Req r) {
        if (!r.perm(4)) return o("ok", "0", "msg", "El usuario no tiene permisos para la caja");
        double importe = Store.toDouble(r.s("importe"));
        if (importe <= 0) return o("ok", "0", "msg", "Ingrese el importe");
        Turno t = r.st.turno(r.est, r.i("turno_id"));
        Agenda ag = r.st.agenda(r.est, r.i("agendaid"));
        if (ag == null && t != null) ag = r.st.agendas.get(t.agendaId);
        int pos = r.i("operacion");
        int op = pos == 1 ? 2 : pos == 2 ? 3 : 1;
        if (op == 1 && t != null) op = 3;
        Mov m = new Mov();
        m.id = r.st.next("mov");
        m.eid = r.est.id;
        m.agendaId = ag == null ? 0 : ag.id;
        m.turnoId = t == null ? 0 : t.id;
        Paciente p = r.st.paciente(r.est, r.i("paciente_id"));
        m.pacienteId = p != null ? p.id : t != null ? t.pacienteId : 0;
        m.importe = importe;
        m.concepto = r.s("concepto").trim();
        m.operacion = op;
        m.usuarioId = r.user.id;
        m.fecha = r.st.now();
        r.st.movs.put(m.id, m);
        return o("ok", "1", "msg", "Movimiento guardado");
    }
}
