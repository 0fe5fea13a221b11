package com.lormedor.phenixemenu.Retrofit;

/**
 * The logout answer ({"result":[ConnectionResponse]}); the app never reads it.
 */
public class CloseSessionClass {
}
