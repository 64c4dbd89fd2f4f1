package com.example.adblocker.data.db;

import Z1.j_2;

import java.util.List;

import kotlin.coroutines.Continuation;

import x2.e_2;

/**
 * Methods taking a Continuation are Kotlin suspend functions; the Once variants return a single
 * list instead of an e_2.
 */
public interface CustomRuleDao {
    e_2<List<CustomRuleEntity>> getAllRules();

    e_2<List<CustomRuleEntity>> getBlockRules();

    e_2<List<CustomRuleEntity>> getWhitelistRules();

    Object getBlockRulesOnce(Continuation<? super List<CustomRuleEntity>> continuation);

    Object getWhitelistRulesOnce(Continuation<? super List<CustomRuleEntity>> continuation);

    Object insert(CustomRuleEntity customRuleEntity, Continuation<? super j_2> continuation);

    Object delete(CustomRuleEntity customRuleEntity, Continuation<? super j_2> continuation);

    Object deleteById(int i, Continuation<? super j_2> continuation);
}
