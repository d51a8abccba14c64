/*
 * Message bean with tp 106 holding a def string and a list of labels, each label holding its own
 * list of problems.
 */
package com.beldavik.im.message;

import com.beldavik.im.bean.BaseMsgBean;

import java.util.List;

public class CommonQuestionMessage extends BaseMsgBean {

    public String def;
    public List<ProblemLabel> ls;

    public CommonQuestionMessage() {
        tp = 106;
    }

    public static class ProblemLabel {
        public String cd;
        public String cn;
        public List<Problem> pb;
    }

    public static class Problem {
        public String cd;
        public String t;
        /**
         * Problem can be built straight from its two values; ProblemLabel has only the implicit
         * no-argument constructor.
         */
        public Problem(String cd, String t) {
            this.cd = cd;
            this.t = t;
        }
    }
}
