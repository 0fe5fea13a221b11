package com.lormedor.phenixemenu.Retrofit;

/**
 * The branch list answer ({"result":[[Branches]]}); nothing reads it yet.
 */
public class BranchesResult {
}
