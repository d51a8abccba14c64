// Stand-in for RollingTextView (com.yy.mobile.rollingtextview), not served by Maven Central: only the members the app calls.
package com.yy.mobile.rollingtextview.strategy;

import java.util.ArrayList;
import java.util.List;

public final class Strategy {

    /** Walks from the old character to the new one straight through the char order (no wrap). */
    public static CharOrderStrategy NormalAnimation() {
        return path(false, Direction.SCROLL_DOWN);
    }

    /** Always walks forwards through the char order (wrapping), rolling in the given direction. */
    public static CharOrderStrategy SameDirectionAnimation(Direction direction) {
        return path(true, direction);
    }

    private static CharOrderStrategy path(final boolean wrap, final Direction direction) {
        return new CharOrderStrategy() {
            @Override
            public List<Character> findCharOrder(char from, char to, List<CharSequence> charOrders) {
                List<Character> path = new ArrayList<>();
                for (CharSequence order : charOrders) {
                    String s = order.toString();
                    int i = s.indexOf(from);
                    int j = s.indexOf(to);
                    if (i < 0 || j < 0) {
                        continue;
                    }
                    int step = wrap || j >= i ? 1 : -1;
                    for (int k = i; ; k = (k + step + s.length()) % s.length()) {
                        path.add(s.charAt(k));
                        if (k == j) {
                            return path;
                        }
                    }
                }
                path.add(from);
                if (to != from) {
                    path.add(to);
                }
                return path;
            }

            @Override
            public Direction getDirection() {
                return direction;
            }
        };
    }
}
