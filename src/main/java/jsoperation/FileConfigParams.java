package jsoperation;

/** Where a container keeps the files its page handles (a directory name under the app's video directory). */
public interface FileConfigParams {
    String getSavePath();
}
