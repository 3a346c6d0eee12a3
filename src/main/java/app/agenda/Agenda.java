/*
 * Immutable value object: all four fields are final and set once by the constructor, which accepts
 * any values, including a null nombre.
 */
package app.agenda;

/**
 * One agenda of the account, as agenda.listar.php lists it: id, name, active flag (0 = inactive)
 * and the position of its professional in the professional spinner.
 */
public class Agenda {
    public final int agendaId;
    public final String nombre;
    public final int activa;
    public final int usuarioId;

    public Agenda(int agendaId, String nombre, int activa, int usuarioId) {
        this.agendaId = agendaId;
        this.nombre = nombre;
        this.activa = activa;
        this.usuarioId = usuarioId;
    }
}
