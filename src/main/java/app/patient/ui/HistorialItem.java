package app.patient.ui;

/**
 * Row data for HistorialAdapter, which reads date, time, agendaNombre and the state code estado.
 */
public class HistorialItem {
    public String turnoId, date, agendaNombre, time;
    public int pacienteId, motivoId, estado;

    // Only turnoId, time, date, estado and pacienteId are taken from the arguments.
    public HistorialItem(String turnoId, int agendaId, int usuarioId, String time, String date, int estado, String datosAdicionales, int pacienteId, int primeraVez) {
        this.turnoId = turnoId;
        this.time = time;
        this.date = date;
        this.pacienteId = pacienteId;
        this.estado = estado;
        // agendaNombre always starts as an empty string, so the agenda line is empty unless the
        // public field is set later.
        this.agendaNombre = "";
        this.motivoId = 0;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getAgendaNombre() {
        return agendaNombre;
    }
}
