package profile;

/**
 * The signed-in user as the IM SDK knows them (ImController.init, ImUserInfo).
 */
public class UserProfile {
}
