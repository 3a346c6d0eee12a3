package app.agenda;

public class Turno {
    public int confirmado;
    public int duracion;
    public int estado;
    public int modalidad;
    public int tipo;
    public String motivo;
    public String observaciones;
    public String fecha;
    public String hora;
    public String id;
    public String nombre;

    /**
     * agenda and duration are ignored. tipo is taken from confirm, not from the tipo argument.
     * Text fields not passed in start empty so adapters can call toString and length on them.
     */
    public Turno(String id, @SuppressWarnings("unused") int agenda, @SuppressWarnings("unused") int tipo, String fecha, String hora, int estado, String nombre, int confirm, @SuppressWarnings("unused") int duration) {
        this.id = id;
        this.fecha = fecha;
        this.hora = hora;
        this.estado = estado;
        this.nombre = nombre;
        this.tipo = confirm;
        this.motivo = "";
        this.duracion = 1;
        this.modalidad = 0;
        this.observaciones = "";
        this.confirmado = 0;
    }
}
