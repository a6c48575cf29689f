package com.pelrovia.agent.activity;

import java.util.ArrayList;

/**
 * Empty subclass of ArrayList<String>. It adds no members, so it behaves like a plain
 * ArrayList<String>.
 */
final class ImagePreviewActivity$1
    extends ArrayList<String> {
}
