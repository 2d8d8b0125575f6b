/*
 * Holds an email and password fixed at construction, and the class offers no getters or setters.
 */
package zenromex.com.hourglass.pojo;

public class LoginRequestBean {
    private String email;
    private String password;

    public LoginRequestBean(String email, String password) {
        this.email = email;
        this.password = password;
    }


}
