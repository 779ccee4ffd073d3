/*
 * Stand-in for android.support.v4.preference.PreferenceFragment (a preference list on the
 * support-v4 Fragment; no registry serves it), with the members SettingsFragment calls. It runs on
 * the framework's own preference classes: a PreferenceManager for the activity, the screen inflated
 * from XML and attached to it (setPreferences, package-private, by reflection, so findPreference
 * finds its items), and the screen bound to a ListView with id android.R.id.list, whose item clicks
 * run the preference's click listener and then its intent.
 */
package android.support.v4.preference;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class PreferenceFragment extends Fragment {
	private static final int FIRST_REQUEST_CODE = 100;

	private PreferenceManager preferenceManager;
	private ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferenceManager = new PreferenceManager(getActivity(), FIRST_REQUEST_CODE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		list = new ListView(getActivity());
		list.setId(android.R.id.list);
		bind();
		return list;
	}

	public PreferenceManager getPreferenceManager() {
		return preferenceManager;
	}

	public void addPreferencesFromResource(int preferencesResId) {
		PreferenceScreen screen = preferenceManager.inflateFromResource(getActivity(), preferencesResId,
				(PreferenceScreen) call("getPreferenceScreen"));
		call("setPreferences", screen);
		bind();
	}

	private void bind() {
		PreferenceScreen screen = (PreferenceScreen) call("getPreferenceScreen");
		if (list != null && screen != null) {
			screen.bind(list);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		call("dispatchActivityDestroy");
	}

	/** Calls a package-private PreferenceManager method (its argument, if any, is the screen). */
	private Object call(String name, PreferenceScreen... screen) {
		try {
			Method method = screen.length == 0 ? PreferenceManager.class.getDeclaredMethod(name)
					: PreferenceManager.class.getDeclaredMethod(name, PreferenceScreen.class);
			method.setAccessible(true);
			return method.invoke(preferenceManager, (Object[]) screen);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
