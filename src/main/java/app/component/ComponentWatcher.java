/*
 * Declares a contract that lists required permission names and binds a component at a given level,
 * which may throw ComponentException.
 */
package app.component;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface ComponentWatcher {

    List<String> getRequiredPermissions();

    void bind(Context context, ComponentName component, int level) throws ComponentException;
}
