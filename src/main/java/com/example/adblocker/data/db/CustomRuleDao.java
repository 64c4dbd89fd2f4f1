package com.example.adblocker.data.db;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

/**
 * Methods taking a Continuation are Kotlin suspend functions; the Once variants return a single
 * list instead of a Flow.
 */
public interface CustomRuleDao {
    Flow<List<CustomRuleEntity>> getAllRules();

    Flow<List<CustomRuleEntity>> getBlockRules();

    Flow<List<CustomRuleEntity>> getWhitelistRules();

    Object getBlockRulesOnce(Continuation<? super List<CustomRuleEntity>> continuation);

    Object getWhitelistRulesOnce(Continuation<? super List<CustomRuleEntity>> continuation);

    Object insert(CustomRuleEntity customRuleEntity, Continuation<? super Unit> continuation);

    Object delete(CustomRuleEntity customRuleEntity, Continuation<? super Unit> continuation);

    Object deleteById(int i, Continuation<? super Unit> continuation);
}
