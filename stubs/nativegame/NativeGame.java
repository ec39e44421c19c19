package nativegame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native Cocos2d-x game, which is not in this source. The shadows beside this
 * file receive every native call of CallNative, AdJniHelper, IAPJniHelper and AdSourceUtils; each
 * call is recorded with its arguments and printed as one line, such as
 * "native nativeOnAdLoaded(inter_1)".
 */
public final class NativeGame {
    /** One native call as the game received it. */
    public record Call(String name, Object[] args) {
        @Override
        public String toString() {
            StringBuilder text = new StringBuilder("native ").append(name).append('(');
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    text.append(", ");
                }
                Object arg = args[i];
                text.append(arg instanceof byte[] bytes ? "byte[" + bytes.length + "]" : String.valueOf(arg));
            }
            return text.append(')').toString();
        }
    }

    private static final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    private NativeGame() {}

    static void receive(String name, Object... args) {
        Call call = new Call(name, args);
        calls.add(call);
        System.out.println(call);
    }

    /** Every call received so far, oldest first. */
    public static List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The calls received so far under one name, oldest first. */
    public static List<Call> calls(String name) {
        List<Call> found = new ArrayList<>();
        for (Call call : calls()) {
            if (call.name().equals(name)) {
                found.add(call);
            }
        }
        return found;
    }

    /** The lines printed so far. */
    public static List<String> lines() {
        List<String> lines = new ArrayList<>();
        for (Call call : calls()) {
            lines.add(call.toString());
        }
        return lines;
    }

    public static void clear() {
        calls.clear();
    }

}
