/*
 * Wraps one CommonQuestionMessage.Problem, passed in at construction, in a public mutable field.
 */
package com.beldavik.im.bus;

import com.beldavik.im.message.CommonQuestionMessage;

public class QuestionMessage {
    public CommonQuestionMessage.Problem question;

    public QuestionMessage(CommonQuestionMessage.Problem question) {
        this.question = question;
    }
}
