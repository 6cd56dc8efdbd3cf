>P1;seq1
seq1, first of three
AUGGCCUUU
GGAUAA*
>P1;seq2

AUGGCAUUC
GGCUAA
*
>P1;seq3
seq3, third of three
AUGGCGUUA
GGGUAA
*
