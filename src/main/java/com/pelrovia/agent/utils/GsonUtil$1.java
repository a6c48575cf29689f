package com.pelrovia.agent.utils;

import com.google.gson.reflect.TypeToken;

final class GsonUtil$1 extends TypeToken {}
