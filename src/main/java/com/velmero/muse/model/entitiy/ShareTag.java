/*
 * Enumerates the kinds of content a share can concern, from the whole app to articles, topics,
 * questions, tests and their results, users, answers, detail pages and images.
 */
package com.velmero.muse.model.entitiy;

public enum ShareTag {

    TAG_SHARE_APP ,
    TAG_SHARE_ARTICLE,
    TAG_SHARE_TOPIC,
    TAG_SHARE_FM,
    TAG_SHARE_QUESTION,
    TAG_SHARE_TEST,
    TAG_SHARE_TEST_RESULT,
    TAG_SHARE_USER,
    TAG_SHARE_EXPERT_QA,
    TAG_SHARE_ANSWER_DETAIL,
    TAG_SHARE_QUSETION_DETAIL,
    TAG_SHARE_TEST_DETAIL,
    TAG_SHARE_IMAGE
}
