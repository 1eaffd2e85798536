package approuter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.annotation.Router;
import com.didi.drouter.router.c;
import com.didi.drouter.router.j_2;
import com.galvonex.framework.router.Router2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import flutterhost.FlutterPageActivity;
import log.Logger;
import route.RouteItem;
import router.flutter.FltPageRouteInterceptor;

/**
 * The app's @Router pages and handlers for Router2's route table (Router2.register). The list names
 * the annotated classes; each one in the build becomes an item that matches its uri or path
 * ("<name>" stands for one path segment, handed to the target as an extra of that name). An
 * activity is started with the path's query parameters, the caller's extras and, when a callback
 * waits, "callback_id"; a target that is itself a RouteItem is handed the request. When a callback
 * waits and the caller is a FragmentActivity, the page is started for a result, which goes to the
 * callback (Router2.notifyResultWithData) when the page finishes.
 */
public class AppRouterTable implements Iterable<RouteItem> {

    private static final String[] ROUTED_CLASSES = {
            "com.galvonex.web.ui.WebActivity",
            "com.galvonex.web.ui.WebSettingActivity",
            "com.galvonex.web.miniapp.MiniAppActivity",
            "com.galvonex.web.miniapp.MiniAppDrawerActivity",
            "com.galvonex.web.view.SampleWebView",
            "com.galvonex.attendance.ui.activity.SmartAttendHomeActivity",
            "com.galvonex.newappcenter.ui.detail.AppDetailActivity",
            "com.galvonex.newappcenter.ui.detail.modify.AppModifyScopeActivity",
            "com.galvonex.contact.jobtitle.JobTitlePersonsActivity",
            "com.galvonex.contact.jobtitle.JobTitleSelectionActivity",
            "com.galvonex.contact.jobtitle.JobTitleSearchPersonsActivity",
            "com.galvonex.contact.jobtitle.JobTitleSearchJobActivity",
            "com.galvonex.contact.personselected.selected.PersonSelectedActivity",
            "com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity",
            "com.galvonex.contact.frequent.FrequentContactsActivity",
            "com.galvonex.contact.personselected.PersonContactsSelectActivity",
            "com.dornemex.eas.eclite.ui.invites.DepartmentSelectActivity",
            "com.dornemex.eas.eclite.ui.GroupSelectListActivity",
            "com.galvonex.group.select.SelectGroupPersonActivity",
            "com.galvonex.contact.role.activitys.RoleGroupsMainActivity",
            "router.CommonApiHandler",
            "router.FileApiHandler",
            "router.SettingApiHandler",
            "router.SignInRoute",
            "com.galvonex.scan.CameraFetureBizActivity",
            "com.melvenix.android.ui.activity.MyFileTmpActivity",
            "com.galvonex.ui.activity.KdFileMainActivity",
            "com.zennoria.meeting.call.delegate.MeetingPageSchemeRoute",
    };

    private final List<RouteItem> items = new ArrayList<>();

    public AppRouterTable() {
        for (String name : ROUTED_CLASSES) {
            Class<?> target;
            try {
                target = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            Router router = target.getAnnotation(Router.class);
            if (router != null) {
                items.add(new AnnotatedRoute(TextUtils.isEmpty(router.uri()) ? router.path() : router.uri(), target));
            }
        }
        // The Flutter pages' route: its interceptor turns the request into the page's "route",
        // which the Flutter host's page opens.
        items.add(new InterceptedRoute(
                new AnnotatedRoute("gardavex://flutter/route", FlutterPageActivity.class), new FltPageRouteInterceptor()));
    }

    @Override
    public Iterator<RouteItem> iterator() {
        return items.iterator();
    }

    static final class AnnotatedRoute implements RouteItem {
        private final Class<?> target;
        private final Pattern pattern;
        private final List<String> names = new ArrayList<>();

        AnnotatedRoute(String route, Class<?> target) {
            this.target = target;
            StringBuilder regex = new StringBuilder();
            Matcher m = Pattern.compile("<([^>]+)>").matcher(route);
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(route.substring(last, m.start()))).append("([^/?#]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(route.substring(last)));
            pattern = Pattern.compile(regex.toString());
        }

        @Override
        public boolean matches(String path) {
            return path != null && pattern.matcher(stripQuery(path)).matches();
        }

        @Override
        public void navigate(Context context, String path, int flags, Bundle extras, String callbackId) {
            if (RouteItem.class.isAssignableFrom(target)) {
                try {
                    ((RouteItem) target.getDeclaredConstructor().newInstance()).navigate(context, path, flags, extras, callbackId);
                } catch (ReflectiveOperationException e) {
                    Logger.warn("AppRouterTable", "cannot create " + target.getName() + ": " + e);
                }
                return;
            }
            if (!Activity.class.isAssignableFrom(target)) {
                Logger.warn("AppRouterTable", path + " names " + target.getName() + ", which is not a page");
                return;
            }
            Intent intent = new Intent(context, target);
            Uri uri = Uri.parse(path);
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    intent.putExtra(name, uri.getQueryParameter(name));
                }
            }
            Matcher m = pattern.matcher(stripQuery(path));
            if (m.matches()) {
                for (int i = 0; i < names.size(); i++) {
                    intent.putExtra(names.get(i), m.group(i + 1));
                }
            }
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (callbackId != null) {
                intent.putExtra("callback_id", callbackId);
            }
            intent.addFlags(flags);
            if (callbackId != null && context instanceof FragmentActivity) {
                ResultFragment.start((FragmentActivity) context, intent, callbackId);
                return;
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        private static String stripQuery(String path) {
            int q = path.indexOf('?');
            return q < 0 ? path : path.substring(0, q);
        }
    }

    /**
     * A route whose interceptor is handed the request's extras (the path's query parameters and the
     * caller's extras); when the interceptor lets it go on, the page opens with those extras.
     */
    static final class InterceptedRoute implements RouteItem {
        private final AnnotatedRoute page;
        private final c interceptor;

        InterceptedRoute(AnnotatedRoute page, c interceptor) {
            this.page = page;
            this.interceptor = interceptor;
        }

        @Override
        public boolean matches(String path) {
            return page.matches(path);
        }

        @Override
        public void navigate(Context context, String path, int flags, Bundle extras, String callbackId) {
            Bundle request = new Bundle();
            Uri uri = Uri.parse(path);
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    request.putString(name, uri.getQueryParameter(name));
                }
            }
            if (extras != null) {
                request.putAll(extras);
            }
            interceptor.a(new j_2(request, () -> page.navigate(context, path, flags, request, callbackId)));
        }
    }

    /** Starts a routed page for its result and hands the result to the waiting route callback. */
    public static final class ResultFragment extends Fragment {
        private static final int REQUEST = 0x5a1;
        private Intent intent;
        private String callbackId;

        static void start(FragmentActivity activity, Intent intent, String callbackId) {
            ResultFragment fragment = new ResultFragment();
            fragment.intent = intent;
            fragment.callbackId = callbackId;
            // a call may come from a page's bridge thread; fragments are added on the main thread
            activity.runOnUiThread(() -> activity.getSupportFragmentManager().beginTransaction()
                    .add(fragment, callbackId).commitNowAllowingStateLoss());
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent != null) {
                startActivityForResult(intent, REQUEST);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                Router2.notifyResultWithData(resultCode == Activity.RESULT_OK, callbackId, data);
            }
        }
    }
}
