package com.obsaza.sdk.xmpp
