package modules;

import androidx.fragment.app.Fragment;

import com.galvonex.module.ModuleDelegate;
import com.galvonex.module.ModuleHandler;

/**
 * One tab module of the main screen, registered in ModuleRegistry under its key (a
 * MenuType static key, or its own key for a MODULE tab). Parts publish theirs as services of this
 * type (META-INF/services/modules.HomeModule); YzjNativeModuleProvider collects them.
 */
public abstract class HomeModule {
    private ModuleDelegate delegate;
    private ModuleHandler handler;
    protected ModuleHost host;
    protected ModuleContainer container;

    /** The registry key this module serves. */
    public abstract String getKey();

    /** A new fragment for the module's tab. */
    public abstract Fragment newForeground();

    public void attach(ModuleHost host) {
        this.host = host;
    }

    public void bind(ModuleContainer container) {
        this.container = container;
    }

    public ModuleDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(ModuleDelegate delegate) {
        this.delegate = delegate;
    }

    public ModuleHandler getHandler() {
        return handler;
    }

    public void setHandler(ModuleHandler handler) {
        this.handler = handler;
    }
}
