package app.agenda;

public class Turno {
    public int confirmado;
    public int duracion;
    public int estado;
    public int motivoId;
    public int pacienteId;
    public String motivo;
    public String observaciones;
    public String fecha;
    public String hora;
    public String id;
    public String nombre;

    /**
     * agenda, usuarioId and primeraVez are ignored.
     * Text fields not passed in start empty so adapters can call toString and length on them.
     */
    public Turno(String id, @SuppressWarnings("unused") int agenda, @SuppressWarnings("unused") int usuarioId, String fecha, String hora, int estado, String nombre, int pacienteId, @SuppressWarnings("unused") int primeraVez) {
        this.id = id;
        this.fecha = fecha;
        this.hora = hora;
        this.estado = estado;
        this.nombre = nombre;
        this.pacienteId = pacienteId;
        this.motivo = "";
        this.duracion = 1;
        this.motivoId = 0;
        this.observaciones = "";
        this.confirmado = 0;
    }
}
