package zenromex.com.hourglass.pojo;

/**
 * Gson bean for the answer to a registration: the same envelope as a log-in's (success flag, user token,
 * the new user and, on failure, the server's error message).
 */
public class RegisterResponseBean extends LoginResponseBean {
}
