package com.obsaza.util
