package org.zenvavo.mobeedo.android.model;

parcelable InfoPoint;
