package com.alritix.reader.model;

/** api/receiveSignIn's answer: the coins credited and the doubleId to double them, as NmbEntity. */
public class SignInEntity extends NmbEntity {
}
