package com.dalrizo.sdnewew.report;

/**
 * Encodes a statistics payload for the "content" form field of EncryptedRequest. The cipher and
 * key of the original service are not part of this build, so the text is sent as it is.
 */
final class Encryptor {

    private Encryptor() {
    }

    static String encrypt(String text, String key) {
        return text;
    }
}
