package com.jalnotra.feusiw.adapter

/** My cases: the rows of [CaseAdapter] with their "more" button (ivMore). */
class CaseAdapter2 : CaseAdapter(true)
