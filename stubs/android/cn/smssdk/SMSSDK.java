// Stand-in for Mob SMSSDK (cn.smssdk), a verification-code service that is not rebuilt. It sends no
// message: getVerificationCode makes a 4-digit code for the zone and number, keeps it (a run or
// test reads it with codeFor), and answers the registered handlers as the SDK does (get-code event,
// complete); submitVerificationCode checks a typed code against the kept one.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SMSSDK {
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private SMSSDK() {
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        if (!handlers.contains(handler)) handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String zone, String phone) {
        boolean valid = phone != null && phone.matches("\\d{5,15}");
        if (valid) {
            synchronized (SMSSDK.class) {
                codes.put(zone + " " + phone, String.format("%04d", random.nextInt(10000)));
            }
        }
        post(EVENT_GET_VERIFICATION_CODE, valid ? RESULT_COMPLETE : RESULT_ERROR,
                valid ? (Object) Boolean.FALSE : new Throwable("invalid phone number"));
    }

    public static void submitVerificationCode(String zone, String phone, String code) {
        String kept;
        synchronized (SMSSDK.class) {
            kept = codes.get(zone + " " + phone);
        }
        boolean ok = kept != null && kept.equals(code);
        post(EVENT_SUBMIT_VERIFICATION_CODE, ok ? RESULT_COMPLETE : RESULT_ERROR,
                ok ? (Object) phone : new Throwable("wrong verification code"));
    }

    /** The last code made for the zone and number, or null. */
    public static synchronized String codeFor(String zone, String phone) {
        return codes.get(zone + " " + phone);
    }

    /** Countries by the first letter of their name: {name, calling code}. */
    public static HashMap<Character, ArrayList<String[]>> getGroupedCountryList() {
        String[][] all = {{"Australia", "61"}, {"Canada", "1"}, {"China", "86"}, {"France", "33"}, {"Germany", "49"},
                {"Hong Kong", "852"}, {"India", "91"}, {"Italy", "39"}, {"Japan", "81"}, {"Korea", "82"}, {"Macao", "853"},
                {"Malaysia", "60"}, {"New Zealand", "64"}, {"Russia", "7"}, {"Singapore", "65"}, {"Spain", "34"},
                {"Taiwan", "886"}, {"Thailand", "66"}, {"United Kingdom", "44"}, {"United States", "1"}, {"Vietnam", "84"}};
        HashMap<Character, ArrayList<String[]>> grouped = new HashMap<>();
        for (String[] c : all) {
            Character k = c[0].charAt(0);
            if (!grouped.containsKey(k)) grouped.put(k, new ArrayList<String[]>());
            grouped.get(k).add(c);
        }
        return grouped;
    }

    /** Answers after the call returns (posted to the main looper), as the SDK answers asynchronously. */
    private static void post(final int event, final int result, final Object data) {
        final List<EventHandler> copy;
        synchronized (SMSSDK.class) {
            copy = new ArrayList<>(handlers);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler h : copy) h.afterEvent(event, result, data);
            }
        });
    }
}
