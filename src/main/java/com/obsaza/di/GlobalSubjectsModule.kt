package com.obsaza.di

class GlobalSubjectsModule
