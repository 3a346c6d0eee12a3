/*
 * Mutable record of one staff user; the constructor copies tipo into userType, but both fields are
 * public and set independently afterwards, so a later change to one does not update the other.
 */
package app.ui.profesionales;

/**
 * A staff user row of ProfesionalesySecretarias. userType is the same value as tipo
 * (0 secretary, 1 professional, 2 administrator).
 */
public class UserItem {
    public int userId;
    public String apellido;
    public String nombre;
    public String email;
    public String password;
    public int tipo;
    public int userType;

    public UserItem(int userId, String apellido, String nombre, String email, String password, int tipo) {
        this.userId = userId;
        this.apellido = apellido;
        this.nombre = nombre;
        this.email = email;
        this.password = password;
        this.tipo = tipo;
        this.userType = tipo;
    }
}
