package com.lormedor.phenixemenu.Retrofit;

/**
 * The company list answer ({"result":[[Company]]}); nothing reads it yet.
 */
public class CompaniyResult {
}
